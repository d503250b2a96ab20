/*
 * Supplies PromoReportRepository instances built from a PromoReportApi, Gson, StringProvider,
 * CodeChecker and ErrorLogger. The five providers are kept at construction. Every get() resolves
 * them afresh and passes the results to newInstance, which calls the PromoReportRepository
 * constructor.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.PromoReportApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HelperClientFactory implements Factory<PromoReportRepository> {
  /**
   * Provides the PromoReportApi that heads the constructor argument list.
   */
  private final Provider<PromoReportApi> helperApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringProvider> utilsProvider;

  private final Provider<CodeChecker> sessionProvider;

  private final Provider<ErrorLogger> appConfigProvider;

  public HelperClientFactory(
      Provider<PromoReportApi> helperApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    this.helperApiProvider = helperApiProvider;
    this.gsonProvider = gsonProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Static counterpart of the constructor that forwards all five providers unchanged.
   */
  public static HelperClientFactory create(
      Provider<PromoReportApi> helperApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    return new HelperClientFactory(helperApiProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
  }

  /**
   * Builds a PromoReportRepository from already resolved values. The order is fixed by the
   * PromoReportRepository constructor.
   */
  public static PromoReportRepository newInstance(PromoReportApi helperApi, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
    return new PromoReportRepository(helperApi, gson, utils, session, appConfig);
  }

  @Override
  public PromoReportRepository get() {
    // Queries each provider once per call, in field order, and returns a new
    // PromoReportRepository.
    return newInstance(helperApiProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
  }
}
