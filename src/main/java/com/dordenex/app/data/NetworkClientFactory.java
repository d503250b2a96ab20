/*
 * Creates RemoteRepository objects from a PartnerLinksApi plus the shared Gson, StringProvider,
 * CodeChecker and ErrorLogger dependencies. The constructor only stores providers. Each get()
 * resolves all five in field order and passes them to newInstance, so every call yields a
 * separately constructed RemoteRepository.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.net.api.PartnerLinksApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkClientFactory implements Factory<RemoteRepository> {
    /**
     * Supplies the PartnerLinksApi. The other four fields follow the pattern used across this
     * package.
     */
    private final Provider<PartnerLinksApi> apiClientProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<StringProvider> utilsProvider;

    private final Provider<CodeChecker> sessionProvider;

    private final Provider<ErrorLogger> appConfigProvider;

    public NetworkClientFactory(
            Provider<PartnerLinksApi> apiClientProvider,
            Provider<Gson> gsonProvider,
            Provider<StringProvider> utilsProvider,
            Provider<CodeChecker> sessionProvider,
            Provider<ErrorLogger> appConfigProvider) {
        this.apiClientProvider = apiClientProvider;
        this.gsonProvider = gsonProvider;
        this.utilsProvider = utilsProvider;
        this.sessionProvider = sessionProvider;
        this.appConfigProvider = appConfigProvider;
    }

    /**
     * Identical to calling the constructor with the same five providers in the same order.
     */
    public static NetworkClientFactory create(
            Provider<PartnerLinksApi> apiClientProvider,
            Provider<Gson> gsonProvider,
            Provider<StringProvider> utilsProvider,
            Provider<CodeChecker> sessionProvider,
            Provider<ErrorLogger> appConfigProvider) {
        return new NetworkClientFactory(apiClientProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
    }

    /**
     * Used when the dependencies are already in hand. Arguments must follow the RemoteRepository
     * constructor order.
     */
    public static RemoteRepository newInstance(PartnerLinksApi apiClient, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
        return new RemoteRepository(apiClient, gson, utils, session, appConfig);
    }

    @Override
    public RemoteRepository get() {
        // Resolves PartnerLinksApi first and ErrorLogger last, then constructs the repository.
        return newInstance(apiClientProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
    }
}
