/*
 * Supplies PlayersReportRepository instances built on a PlayersReportApi and the four helpers
 * shared by these factories. Providers are saved at construction and resolved only in get(), which
 * forwards the values in field order to newInstance and returns the repository it constructs,
 * never a cached one.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.PlayersReportApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ScreenManagerFactory implements Factory<PlayersReportRepository> {
  /**
   * Yields the PlayersReportApi, the first PlayersReportRepository constructor argument.
   */
  private final Provider<PlayersReportApi> managerApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<StringProvider> utilsProvider;

  private final Provider<CodeChecker> sessionProvider;

  private final Provider<ErrorLogger> appConfigProvider;

  public ScreenManagerFactory(
      Provider<PlayersReportApi> managerApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    this.managerApiProvider = managerApiProvider;
    this.gsonProvider = gsonProvider;
    this.utilsProvider = utilsProvider;
    this.sessionProvider = sessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Static equivalent of the constructor. It keeps the given provider references without checking
   * them.
   */
  public static ScreenManagerFactory create(
      Provider<PlayersReportApi> managerApiProvider,
      Provider<Gson> gsonProvider,
      Provider<StringProvider> utilsProvider,
      Provider<CodeChecker> sessionProvider,
      Provider<ErrorLogger> appConfigProvider) {
    return new ScreenManagerFactory(managerApiProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
  }

  /**
   * Builds the repository straight from values. Parameter order follows the
   * PlayersReportRepository constructor.
   */
  public static PlayersReportRepository newInstance(PlayersReportApi managerApi, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
    return new PlayersReportRepository(managerApi, gson, utils, session, appConfig);
  }

  @Override
  public PlayersReportRepository get() {
    // Resolves all five providers left to right, then creates a new PlayersReportRepository.
    return newInstance(managerApiProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
  }
}
