/*
 * Builds SiteRepository objects for Dagger. The constructor stores five providers. Each get() call
 * pulls one value from every provider and passes them, in constructor order, to newInstance, which
 * calls the SiteRepository constructor. Nothing is cached here, so every get() constructs a new
 * repository.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.SiteApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AccountRepositoryFactory implements Factory<SiteRepository> {
  /**
   * Supplies the SiteApi that becomes the first constructor argument. The fields below map one to
   * one onto the later parameters: the field named sessionProvider yields a CodeChecker and
   * appConfigProvider yields an ErrorLogger.
   */
  private final Provider<SiteApi> repositoryApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringProvider> utilsProvider;

  private final Provider<CodeChecker> sessionProvider;

  private final Provider<ErrorLogger> appConfigProvider;

  public AccountRepositoryFactory(
      Provider<SiteApi> repositoryApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    this.repositoryApiProvider = repositoryApiProvider;
    this.gsonProvider = gsonProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static AccountRepositoryFactory create(
      Provider<SiteApi> repositoryApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    return new AccountRepositoryFactory(repositoryApiProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
  }

  /**
   * Static path for callers that already hold the five values. The argument order must match the
   * SiteRepository constructor.
   */
  public static SiteRepository newInstance(SiteApi repositoryApi, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
    return new SiteRepository(repositoryApi, gson, utils, session, appConfig);
  }

  @Override
  public SiteRepository get() {
    // Java evaluates arguments left to right, so the providers are queried in field order:
    // SiteApi, Gson, StringProvider, CodeChecker, ErrorLogger.
    return newInstance(repositoryApiProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
  }
}
