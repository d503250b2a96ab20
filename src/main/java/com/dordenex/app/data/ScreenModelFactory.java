/*
 * Builds PartnerDataLoader objects from nine providers. The first five supply ProfileRepository,
 * SiteRepository, PlayersReportRepository, PromoReportRepository and RemoteRepository, and the
 * last four supply the Gson, StringProvider, CodeChecker and ErrorLogger helpers. Several of those
 * repository types are the ones constructed by AccountRepositoryFactory, ScreenManagerFactory,
 * HelperClientFactory and NetworkClientFactory, so this loader sits one level above them. Each
 * get() resolves every provider and constructs a new PartnerDataLoader through newInstance.
 */
package com.dordenex.app.data;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ScreenModelFactory implements Factory<PartnerDataLoader> {
    /**
     * Provides the ProfileRepository that is the loader's first constructor argument.
     */
    private final Provider<ProfileRepository> profileSourceProvider;

    /**
     * Supplies the SiteRepository. Despite the field name, the type is SiteRepository, not
     * AccountRepository.
     */
    private final Provider<SiteRepository> accountRepositoryProvider;

    /**
     * Yields the PlayersReportRepository, stored under the field name screenManagerProvider.
     */
    private final Provider<PlayersReportRepository> screenManagerProvider;

    private final Provider<PromoReportRepository> helperClientProvider;

    /**
     * Yields the RemoteRepository. The remaining four fields carry the same helper types that the
     * repository factories take.
     */
    private final Provider<RemoteRepository> networkClientProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<StringProvider> utilsProvider;

    private final Provider<CodeChecker> sessionProvider;

    private final Provider<ErrorLogger> appConfigProvider;

    /**
     * Nine providers are stored but none is called here, so building this factory does not build
     * any repository.
     */
    public ScreenModelFactory(
            Provider<ProfileRepository> profileSourceProvider,
            Provider<SiteRepository> accountRepositoryProvider,
            Provider<PlayersReportRepository> screenManagerProvider,
            Provider<PromoReportRepository> helperClientProvider,
            Provider<RemoteRepository> networkClientProvider,
            Provider<Gson> gsonProvider,
            Provider<StringProvider> utilsProvider,
            Provider<CodeChecker> sessionProvider,
            Provider<ErrorLogger> appConfigProvider) {
        this.profileSourceProvider = profileSourceProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.screenManagerProvider = screenManagerProvider;
        this.helperClientProvider = helperClientProvider;
        this.networkClientProvider = networkClientProvider;
        this.gsonProvider = gsonProvider;
        this.utilsProvider = utilsProvider;
        this.sessionProvider = sessionProvider;
        this.appConfigProvider = appConfigProvider;
    }

    public static ScreenModelFactory create(
            Provider<ProfileRepository> profileSourceProvider,
            Provider<SiteRepository> accountRepositoryProvider,
            Provider<PlayersReportRepository> screenManagerProvider,
            Provider<PromoReportRepository> helperClientProvider,
            Provider<RemoteRepository> networkClientProvider,
            Provider<Gson> gsonProvider,
            Provider<StringProvider> utilsProvider,
            Provider<CodeChecker> sessionProvider,
            Provider<ErrorLogger> appConfigProvider) {
        return new ScreenModelFactory(profileSourceProvider, accountRepositoryProvider, screenManagerProvider, helperClientProvider, networkClientProvider, gsonProvider, utilsProvider, sessionProvider, appConfigProvider);
    }

    /**
     * Parameters follow the PartnerDataLoader constructor. All nine types are distinct, so a
     * misordered call fails to compile rather than swapping dependencies.
     */
    public static PartnerDataLoader newInstance(ProfileRepository profileSource, SiteRepository accountRepository, PlayersReportRepository screenManager, PromoReportRepository helperClient, RemoteRepository networkClient, Gson gson, StringProvider utils, CodeChecker session, ErrorLogger appConfig) {
        return new PartnerDataLoader(profileSource, accountRepository, screenManager, helperClient, networkClient, gson, utils, session, appConfig);
    }

    @Override
    public PartnerDataLoader get() {
        // Provider lookups run left to right. If resolving a repository triggers its own factory,
        // those repositories are built before the Gson, StringProvider, CodeChecker and
        // ErrorLogger lookups that follow them.
        return newInstance(profileSourceProvider.get(), accountRepositoryProvider.get(), screenManagerProvider.get(), helperClientProvider.get(), networkClientProvider.get(), gsonProvider.get(), utilsProvider.get(), sessionProvider.get(), appConfigProvider.get());
    }
}
