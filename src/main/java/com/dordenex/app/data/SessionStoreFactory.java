/*
 * Assembles AuthRepository objects from six providers: a PartnerPasswordApi, SharedPreferences,
 * Gson, StringProvider, CodeChecker and ErrorLogger. Alongside CacheStoreFactory, it combines a
 * network API with SharedPreferences. The constructor only stores the providers. Each get()
 * resolves all six in field order and returns a new AuthRepository built by newInstance.
 */
package com.dordenex.app.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.PartnerPasswordApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionStoreFactory implements Factory<AuthRepository> {
  /**
   * Yields the PartnerPasswordApi, which precedes the SharedPreferences in the constructor call.
   */
  private final Provider<PartnerPasswordApi> sessionApiProvider;

  /**
   * Provides the SharedPreferences handed to AuthRepository as its second argument.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringProvider> utilsProvider;

  private final Provider<CodeChecker> sessionProvider;

  private final Provider<ErrorLogger> appConfigProvider;

  public SessionStoreFactory(
      Provider<PartnerPasswordApi> sessionApiProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    this.sessionApiProvider = sessionApiProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Same as calling the constructor. It stores all six providers without checks.
   */
  public static SessionStoreFactory create(
      Provider<PartnerPasswordApi> sessionApiProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    return new SessionStoreFactory(sessionApiProvider, preferencesProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
  }

  /**
   * Direct construction from values. Because all six parameter types differ, the compiler rejects
   * any argument order that does not match the AuthRepository constructor.
   */
  public static AuthRepository newInstance(PartnerPasswordApi sessionApi, SharedPreferences preferences, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
    return new AuthRepository(sessionApi, preferences, gson, utils, session, appConfig);
  }

  @Override
  public AuthRepository get() {
    // Six provider lookups per call, left to right, followed by one new AuthRepository.
    return newInstance(sessionApiProvider.get(), preferencesProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
  }
}
