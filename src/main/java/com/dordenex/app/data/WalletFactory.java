/*
 * Produces ReportRepository objects from a SubPartnerReportApi and the shared Gson,
 * StringProvider, CodeChecker and ErrorLogger helpers. The providers are stored at construction
 * and queried afresh on every get(), whose values go through newInstance to the ReportRepository
 * constructor. No instance is reused between calls.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.SubPartnerReportApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WalletFactory implements Factory<ReportRepository> {
    /**
     * Supplies the SubPartnerReportApi, the first ReportRepository constructor argument.
     */
    private final Provider<SubPartnerReportApi> remoteApiProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<StringProvider> utilsProvider;

    private final Provider<CodeChecker> sessionProvider;

    private final Provider<ErrorLogger> appConfigProvider;

    public WalletFactory(
            Provider<SubPartnerReportApi> remoteApiProvider,
            Provider<Gson> gsonProvider,
            Provider<StringProvider> utilsProvider,
            Provider<CodeChecker> sessionProvider,
            Provider<ErrorLogger> appConfigProvider) {
        this.remoteApiProvider = remoteApiProvider;
        this.gsonProvider = gsonProvider;
        this.utilsProvider = utilsProvider;
        this.sessionProvider = sessionProvider;
        this.appConfigProvider = appConfigProvider;
    }

    /**
     * Static equivalent of the constructor with the same parameter order.
     */
    public static WalletFactory create(
            Provider<SubPartnerReportApi> remoteApiProvider,
            Provider<Gson> gsonProvider,
            Provider<StringProvider> utilsProvider,
            Provider<CodeChecker> sessionProvider,
            Provider<ErrorLogger> appConfigProvider) {
        return new WalletFactory(remoteApiProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
    }

    /**
     * Builds a ReportRepository directly from values. The argument order must follow that
     * constructor.
     */
    public static ReportRepository newInstance(SubPartnerReportApi remoteApi, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
        return new ReportRepository(remoteApi, gson, utils, session, appConfig);
    }

    @Override
    public ReportRepository get() {
        // Resolves SubPartnerReportApi first and ErrorLogger last, then returns a new
        // ReportRepository.
        return newInstance(remoteApiProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
    }
}
