/*
 * Makes ReportRepository2 objects from a FullReportApi and four shared helpers: Gson,
 * StringProvider, CodeChecker and ErrorLogger. The constructor and create only store the
 * providers. get() is the point where each provider is queried and newInstance constructs the
 * repository, so a new ReportRepository2 results from every call.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.FullReportApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GatewayClientFactory implements Factory<ReportRepository2> {
    /**
     * Supplies the FullReportApi used as the first ReportRepository2 constructor argument.
     */
    private final Provider<FullReportApi> gatewayApiProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<StringProvider> utilsProvider;

    private final Provider<CodeChecker> sessionProvider;

    private final Provider<ErrorLogger> appConfigProvider;

    public GatewayClientFactory(
            Provider<FullReportApi> gatewayApiProvider,
            Provider<Gson> gsonProvider,
            Provider<StringProvider> utilsProvider,
            Provider<CodeChecker> sessionProvider,
            Provider<ErrorLogger> appConfigProvider) {
        this.gatewayApiProvider = gatewayApiProvider;
        this.gsonProvider = gsonProvider;
        this.utilsProvider = utilsProvider;
        this.sessionProvider = sessionProvider;
        this.appConfigProvider = appConfigProvider;
    }

    /**
     * Same effect as calling the constructor. Provider references are kept as given, without
     * validation.
     */
    public static GatewayClientFactory create(
            Provider<FullReportApi> gatewayApiProvider,
            Provider<Gson> gsonProvider,
            Provider<StringProvider> utilsProvider,
            Provider<CodeChecker> sessionProvider,
            Provider<ErrorLogger> appConfigProvider) {
        return new GatewayClientFactory(gatewayApiProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
    }

    /**
     * Direct construction path that bypasses the providers, with arguments in ReportRepository2
     * constructor order.
     */
    public static ReportRepository2 newInstance(FullReportApi gatewayApi, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
        return new ReportRepository2(gatewayApi, gson, utils, session, appConfig);
    }

    @Override
    public ReportRepository2 get() {
        // Arguments are evaluated left to right, so FullReportApi is resolved first and
        // ErrorLogger last.
        return newInstance(gatewayApiProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
    }
}
