/*
 * Creates ApiRepository objects backed by a PromoCodeApi plus Gson, StringProvider, CodeChecker
 * and ErrorLogger. The providers are kept by the constructor. get() resolves them in field order
 * and passes the values to newInstance, so each call returns a separately constructed
 * ApiRepository.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.PromoCodeApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServiceClientFactory implements Factory<ApiRepository> {
  /**
   * Supplies the PromoCodeApi given first to the ApiRepository constructor.
   */
  private final Provider<PromoCodeApi> dataApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringProvider> utilsProvider;

  private final Provider<CodeChecker> sessionProvider;

  private final Provider<ErrorLogger> appConfigProvider;

  public ServiceClientFactory(
      Provider<PromoCodeApi> dataApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    this.dataApiProvider = dataApiProvider;
    this.gsonProvider = gsonProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Simply forwards its five providers to the constructor.
   */
  public static ServiceClientFactory create(
      Provider<PromoCodeApi> dataApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    return new ServiceClientFactory(dataApiProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
  }

  /**
   * Builds an ApiRepository from resolved values. The order mirrors that constructor.
   */
  public static ApiRepository newInstance(PromoCodeApi dataApi, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
    return new ApiRepository(dataApi, gson, utils, session, appConfig);
  }

  @Override
  public ApiRepository get() {
    // Five lookups, left to right, then a new ApiRepository.
    return newInstance(dataApiProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
  }
}
