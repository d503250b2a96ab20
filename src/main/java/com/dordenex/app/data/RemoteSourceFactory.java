/*
 * Builds PaymentRepository objects from a PaymentsApi together with Gson, StringProvider,
 * CodeChecker and ErrorLogger. The providers are held by the instance. get() pulls a value from
 * each and passes them to newInstance, which returns a new PaymentRepository every time.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.PaymentsApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RemoteSourceFactory implements Factory<PaymentRepository> {
  /**
   * Provides the PaymentsApi that is the first PaymentRepository constructor argument.
   */
  private final Provider<PaymentsApi> providerApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringProvider> utilsProvider;

  private final Provider<CodeChecker> sessionProvider;

  private final Provider<ErrorLogger> appConfigProvider;

  public RemoteSourceFactory(
      Provider<PaymentsApi> providerApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    this.providerApiProvider = providerApiProvider;
    this.gsonProvider = gsonProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Forwards its providers straight to the constructor.
   */
  public static RemoteSourceFactory create(
      Provider<PaymentsApi> providerApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    return new RemoteSourceFactory(providerApiProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
  }

  /**
   * Direct builder that skips the providers. The argument order matches the PaymentRepository
   * constructor.
   */
  public static PaymentRepository newInstance(PaymentsApi providerApi, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
    return new PaymentRepository(providerApi, gson, utils, session, appConfig);
  }

  @Override
  public PaymentRepository get() {
    // Each call performs five provider lookups in field order and constructs one
    // PaymentRepository.
    return newInstance(providerApiProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
  }
}
