/*
 * Produces AffiliateRepository instances, built on a PartnerReportApi plus the Gson,
 * StringProvider, CodeChecker and ErrorLogger dependencies that these factories share. Providers
 * are held rather than values, so each get() asks every provider again and wraps the results in a
 * new AffiliateRepository via newInstance.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.PartnerReportApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DataSourceFactory implements Factory<AffiliateRepository> {
    /**
     * Yields the PartnerReportApi, the only dependency that sets this factory apart from its
     * siblings.
     */
    private final Provider<PartnerReportApi> reportApiProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<StringProvider> utilsProvider;

    private final Provider<CodeChecker> sessionProvider;

    private final Provider<ErrorLogger> appConfigProvider;

    public DataSourceFactory(
            Provider<PartnerReportApi> reportApiProvider,
            Provider<Gson> gsonProvider,
            Provider<StringProvider> utilsProvider,
            Provider<CodeChecker> sessionProvider,
            Provider<ErrorLogger> appConfigProvider) {
        this.reportApiProvider = reportApiProvider;
        this.gsonProvider = gsonProvider;
        this.utilsProvider = utilsProvider;
        this.sessionProvider = sessionProvider;
        this.appConfigProvider = appConfigProvider;
    }

    /**
     * Static wrapper around the constructor with an identical parameter order.
     */
    public static DataSourceFactory create(
            Provider<PartnerReportApi> reportApiProvider,
            Provider<Gson> gsonProvider,
            Provider<StringProvider> utilsProvider,
            Provider<CodeChecker> sessionProvider,
            Provider<ErrorLogger> appConfigProvider) {
        return new DataSourceFactory(reportApiProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
    }

    /**
     * Lets callers build an AffiliateRepository directly from resolved values. The argument order
     * must follow the AffiliateRepository constructor.
     */
    public static AffiliateRepository newInstance(PartnerReportApi reportApi, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
        return new AffiliateRepository(reportApi, gson, utils, session, appConfig);
    }

    @Override
    public AffiliateRepository get() {
        // Resolves the providers in field order and returns a new AffiliateRepository on every
        // call.
        return newInstance(reportApiProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
    }
}
