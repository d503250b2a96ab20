/*
 * Produces ProfileRepository2 objects backed by a QuickReportApi and the usual Gson,
 * StringProvider, CodeChecker and ErrorLogger helpers. Providers are stored by the constructor and
 * consulted only in get(), which feeds their values through newInstance to the ProfileRepository2
 * constructor.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.QuickReportApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MapperClientFactory implements Factory<ProfileRepository2> {
  /**
   * Yields the QuickReportApi passed as the first constructor argument.
   */
  private final Provider<QuickReportApi> mapperApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringProvider> utilsProvider;

  private final Provider<CodeChecker> sessionProvider;

  private final Provider<ErrorLogger> appConfigProvider;

  public MapperClientFactory(
      Provider<QuickReportApi> mapperApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    this.mapperApiProvider = mapperApiProvider;
    this.gsonProvider = gsonProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Wraps the constructor one to one. Null providers surface only when get() dereferences them.
   */
  public static MapperClientFactory create(
      Provider<QuickReportApi> mapperApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    return new MapperClientFactory(mapperApiProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
  }

  /**
   * Constructs a ProfileRepository2 without providers. Parameter order matches that constructor.
   */
  public static ProfileRepository2 newInstance(QuickReportApi mapperApi, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
    return new ProfileRepository2(mapperApi, gson, utils, session, appConfig);
  }

  @Override
  public ProfileRepository2 get() {
    // One lookup per provider, in field order, then a new ProfileRepository2 for each call.
    return newInstance(mapperApiProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
  }
}
