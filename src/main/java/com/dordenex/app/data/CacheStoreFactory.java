/*
 * Assembles AccountRepository objects from six providers: an AccountApi, SharedPreferences, Gson,
 * StringProvider, CodeChecker and ErrorLogger. Along with SessionStoreFactory, it is one of two
 * factories here that take both a network API and SharedPreferences. Each get() resolves all six
 * in field order and constructs a fresh AccountRepository through newInstance.
 */
package com.dordenex.app.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.AccountApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CacheStoreFactory implements Factory<AccountRepository> {
  /**
   * Yields the AccountApi that becomes the first constructor argument, ahead of the
   * SharedPreferences.
   */
  private final Provider<AccountApi> cacheApiProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringProvider> utilsProvider;

  private final Provider<CodeChecker> sessionProvider;

  private final Provider<ErrorLogger> appConfigProvider;

  /**
   * Only stores the providers. Nothing is resolved until get() runs.
   */
  public CacheStoreFactory(
      Provider<AccountApi> cacheApiProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    this.cacheApiProvider = cacheApiProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static CacheStoreFactory create(
      Provider<AccountApi> cacheApiProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    return new CacheStoreFactory(cacheApiProvider, preferencesProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
  }

  /**
   * All six parameter types differ, so two arguments cannot be swapped silently; the compiler
   * rejects any reordering that breaks the AccountRepository constructor.
   */
  public static AccountRepository newInstance(AccountApi cacheApi, SharedPreferences preferences, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
    return new AccountRepository(cacheApi, preferences, gson, utils, session, appConfig);
  }

  @Override
  public AccountRepository get() {
    // Makes six provider lookups per call, left to right, then creates one new AccountRepository.
    return newInstance(cacheApiProvider.get(), preferencesProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
  }
}
