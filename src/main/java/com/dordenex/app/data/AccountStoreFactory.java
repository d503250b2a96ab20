/*
 * Creates ReportsSettingsRepository instances on demand. The constructor keeps five providers.
 * get() resolves SharedPreferences, Gson, StringProvider, CodeChecker and ErrorLogger in that
 * order and hands them to newInstance. Unlike the API-backed factories beside it, the first
 * dependency is a SharedPreferences rather than a network API, and no result is cached.
 */
package com.dordenex.app.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AccountStoreFactory implements Factory<ReportsSettingsRepository> {
  /**
   * Yields the SharedPreferences passed first to the ReportsSettingsRepository constructor.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringProvider> utilsProvider;

  private final Provider<CodeChecker> sessionProvider;

  private final Provider<ErrorLogger> appConfigProvider;

  public AccountStoreFactory(
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Equivalent to the constructor and adds no checks. A null provider only fails, with a
   * NullPointerException, when get() calls it.
   */
  public static AccountStoreFactory create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    return new AccountStoreFactory(preferencesProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
  }

  /**
   * Builds the repository from ready values without going through the providers. The parameter
   * order mirrors the ReportsSettingsRepository constructor.
   */
  public static ReportsSettingsRepository newInstance(SharedPreferences preferences, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
    return new ReportsSettingsRepository(preferences, gson, utils, session, appConfig);
  }

  @Override
  public ReportsSettingsRepository get() {
    return newInstance(preferencesProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
  }
}
