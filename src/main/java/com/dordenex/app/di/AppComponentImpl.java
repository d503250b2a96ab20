/*
 * Wires the app's object graph by hand in Dagger's component style. An application-level component
 * memoizes one each of Gson, the string provider, the OkHttp stack, four Retrofit instances and
 * the APIs and helpers built on them. It hands these to the application, a cookie worker and the
 * two settings classes through static injector helpers. A MainActivity subcomponent, created per
 * activity, adds its own memoized profile repository, view-model factory and number format, and
 * exposes a dispatching injector keyed by class. Each hosted screen gets a subcomponent per
 * injected fragment or dialog; it builds an API on the public Retrofit, wraps it in a repository,
 * usually pairs that with a preferences-backed settings repository, and memoizes a view-model
 * factory. Factories capture Provider fields as they stand when created, so every initialize
 * method assigns a dependency before anything that uses it.
 */
package com.dordenex.app.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.dordenex.app.AppInjector;
import com.dordenex.app.AppDordenex;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.SharedPreferencesMigrator;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.data.AccountRepository;
import com.dordenex.app.data.AccountRepositoryFactory;
import com.dordenex.app.data.AccountStoreFactory;
import com.dordenex.app.data.AffiliateRepository;
import com.dordenex.app.data.ApiRepository;
import com.dordenex.app.data.AuthRepository;
import com.dordenex.app.data.CacheStoreFactory;
import com.dordenex.app.data.CodeChecker;
import com.dordenex.app.data.DataSourceFactory;
import com.dordenex.app.data.GatewayClientFactory;
import com.dordenex.app.data.HelperClientFactory;
import com.dordenex.app.data.MapperClientFactory;
import com.dordenex.app.data.NetworkClientFactory;
import com.dordenex.app.data.PartnerDataLoader;
import com.dordenex.app.data.PaymentRepository;
import com.dordenex.app.data.PlayersReportRepository;
import com.dordenex.app.data.ProfileRepository;
import com.dordenex.app.data.ProfileRepository2;
import com.dordenex.app.data.PromoReportRepository;
import com.dordenex.app.data.RemoteRepository;
import com.dordenex.app.data.RemoteSourceFactory;
import com.dordenex.app.data.ReportRepository;
import com.dordenex.app.data.ReportRepository2;
import com.dordenex.app.data.ReportsSettingsRepository;
import com.dordenex.app.data.ScreenManagerFactory;
import com.dordenex.app.data.ScreenModelFactory;
import com.dordenex.app.data.ServiceClientFactory;
import com.dordenex.app.data.SessionStoreFactory;
import com.dordenex.app.data.SiteRepository;
import com.dordenex.app.data.WalletFactory;
import com.dordenex.app.geoblock.BlockedCountriesSource;
import com.dordenex.app.di2.ViewModelFactoryProvider;
import com.dordenex.app.di.factories.AccountServiceFactory;
import com.dordenex.app.di.factories.AddSiteServiceFactory;
import com.dordenex.app.di.factories.AddSiteModule;
import com.dordenex.app.di.factories.AddSiteSubcomponent;
import com.dordenex.app.di.factories.AddSiteBindingFactory;
import com.dordenex.app.di.factories.AffiliateLinksApiFactory;
import com.dordenex.app.di.factories.AffiliateLinksModule;
import com.dordenex.app.di.factories.AffiliateLinksBindingFactory;
import com.dordenex.app.di.factories.AuthServiceFactory;
import com.dordenex.app.di.factories.BetsServiceFactory;
import com.dordenex.app.di.factories.ChangePasswordServiceFactory;
import com.dordenex.app.di.factories.ChangePasswordModule;
import com.dordenex.app.di.factories.ChangePasswordSubcomponent;
import com.dordenex.app.di.factories.ChangePasswordViewModelProviderFactory;
import com.dordenex.app.di.factories.CoreModule;
import com.dordenex.app.di.factories.ProfileRepositoryFactory;
import com.dordenex.app.di.factories.CoreBindingFactory;
import com.dordenex.app.di.factories.DashboardServiceFactory;
import com.dordenex.app.di.factories.DashboardModule;
import com.dordenex.app.di.factories.DashboardSubcomponent;
import com.dordenex.app.di.factories.EditProfileModule;
import com.dordenex.app.di.factories.FullReportServiceFactory;
import com.dordenex.app.di.factories.FullReportModule;
import com.dordenex.app.di.factories.FullReportSubcomponent;
import com.dordenex.app.di.factories.FullReportBindingFactory;
import com.dordenex.app.di.factories.GsonRepositoryFactory;
import com.dordenex.app.di.factories.HistoryPaymentServiceFactory;
import com.dordenex.app.di.factories.HistoryPaymentModule;
import com.dordenex.app.di.factories.HistoryPaymentSubcomponent;
import com.dordenex.app.di.factories.HistoryPaymentBindingFactory;
import com.dordenex.app.di.factories.LinksSubcomponent;
import com.dordenex.app.di.factories.LiveBetsServiceFactory;
import com.dordenex.app.di.factories.MainActivitySubcomponent;
import com.dordenex.app.di.factories.NumberFormatFactory;
import com.dordenex.app.di.factories.NumberFormatModule;
import com.dordenex.app.di.factories.PlayersModule;
import com.dordenex.app.di.factories.PlayersSubcomponent;
import com.dordenex.app.di.factories.PrimaryRepositoryFactory;
import com.dordenex.app.di.factories.ProfileServiceFactory;
import com.dordenex.app.di.factories.ProfileSubcomponent;
import com.dordenex.app.di.factories.PromoCodesModule;
import com.dordenex.app.di.factories.PromoCodesSubcomponent;
import com.dordenex.app.di.factories.PromoMaterialsModule;
import com.dordenex.app.di.factories.PromoMaterialsSubcomponent;
import com.dordenex.app.di.factories.PromoServiceFactory;
import com.dordenex.app.di.factories.QuaternaryRepositoryFactory;
import com.dordenex.app.di.factories.QuinaryRepositoryFactory;
import com.dordenex.app.di.factories.ReportServiceFactory;
import com.dordenex.app.di.factories.ReportsModule;
import com.dordenex.app.di.factories.ReportsSettingsSubcomponent;
import com.dordenex.app.di.factories.SecondaryRepositoryFactory;
import com.dordenex.app.di.factories.SubAffiliatesServiceFactory;
import com.dordenex.app.di.factories.SubAffiliatesModule;
import com.dordenex.app.di.factories.MainSubcomponent;
import com.dordenex.app.di.factories.SubAffiliatesBindingFactory;
import com.dordenex.app.di.factories.SummaryModule;
import com.dordenex.app.di.factories.SummaryServiceFactory;
import com.dordenex.app.di.factories.SummarySubcomponent;
import com.dordenex.app.di.factories.SummaryBindingFactory;
import com.dordenex.app.di.factories.TertiaryRepositoryFactory;
import com.dordenex.app.di.factories.WalletServiceFactory;
import com.dordenex.app.net.ApiService;
import com.dordenex.app.net.RegisterService;
import com.dordenex.app.net.api.AccountApi;
import com.dordenex.app.net.api.BlockedListApi;
import com.dordenex.app.net.api.ConfigApi;
import com.dordenex.app.net.api.FullReportApi;
import com.dordenex.app.net.api.PartnerLinksApi;
import com.dordenex.app.net.api.PartnerPasswordApi;
import com.dordenex.app.net.api.PartnerReportApi;
import com.dordenex.app.net.api.PaymentsApi;
import com.dordenex.app.net.api.PlayersReportApi;
import com.dordenex.app.net.api.PromoCodeApi;
import com.dordenex.app.net.api.PromoReportApi;
import com.dordenex.app.net.api.QuickReportApi;
import com.dordenex.app.net.api.SiteApi;
import com.dordenex.app.net.api.SubPartnerReportApi;
import com.dordenex.app.view.main.MainActivity;
import com.dordenex.app.view.main.MainActivityInjector;
import com.dordenex.app.view.main.addsite.AddSiteFragment;
import com.dordenex.app.view.main.addsite.AddSiteFragmentInjector;
import com.dordenex.app.view.main.dashboard.DashboardFragment;
import com.dordenex.app.view.main.dashboard.DashboardFragmentInjector;
import com.dordenex.app.view.main.fullreport.FullReportFragment;
import com.dordenex.app.view.main.fullreport.FullReportFragmentInjector;
import com.dordenex.app.view.main.historypayment.HistoryPaymentFragment;
import com.dordenex.app.view.main.historypayment.HistoryPaymentFragmentInjector;
import com.dordenex.app.view.main.links.AffiliateLinksFragment;
import com.dordenex.app.view.main.links.AffiliateLinksFragmentInjector;
import com.dordenex.app.view.main.players.PlayersFragment;
import com.dordenex.app.view.main.players.PlayersFragmentInjector;
import com.dordenex.app.view.main.profile.ProfileFragment;
import com.dordenex.app.view.main.profile.ProfileFragmentInjector;
import com.dordenex.app.view.main.promocodes.PromoCodesFragment;
import com.dordenex.app.view.main.promocodes.PromoCodesFragmentInjector;
import com.dordenex.app.view.main.promomaterials.PromoMaterialsFragment;
import com.dordenex.app.view.main.promomaterials.PromoMaterialsFragmentInjector;
import com.dordenex.app.view.main.settings.SettingsViewModelFactory;
import com.dordenex.app.view.main.settings.SettingsViewModelFactory2;
import com.dordenex.app.view.main.settings.SettingsViewModelFactory2Injector;
import com.dordenex.app.view.main.settings.SettingsViewModelFactoryInjector;
import com.dordenex.app.view.main.settings.changepassword.ChangePasswordDialog;
import com.dordenex.app.view.main.settings.changepassword.ChangePasswordDialogInjector;
import com.dordenex.app.view.main.settings.reports.ReportsSettingsFragment;
import com.dordenex.app.view.main.settings.reports.ReportsSettingsFragmentInjector;
import com.dordenex.app.view.main.subpartners.SubPartnersFragment;
import com.dordenex.app.view.main.subpartners.SubPartnersFragmentInjector;
import com.dordenex.app.view.main.summary.SummaryFragment;
import com.dordenex.app.view.main.summary.SummaryFragmentInjector;
import com.dordenex.app.worker.CookieUpdateWorker;
import com.dordenex.app.worker.CookieUpdateWorkerInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Application component: app-wide bindings plus the main activity subcomponent and its fragment subcomponents.
 */
public final class AppComponentImpl
        implements AppComponent {
    /**
     * Kept as a field, unlike the app and network modules, because preferenceHelper() still needs
     * it after construction. The other two modules are only read while initialize builds the
     * providers.
     */
    private final PreferencesModule dataModule;

    /**
     * Returns a new ActivitySubcomponentFactory on every get(), with no DoubleCheck around it.
     * That factory has no fields, so this costs nothing, and each MainActivity still gets its own
     * subcomponent from create(). Both the app-level and the activity-level injector maps point at
     * this provider.
     */
    private Provider<MainActivitySubcomponent.MainActivitySubcomponentFactory>
            mainActivitySubcomponentFactoryProvider;

    /**
     * Shared by all four Retrofit builders and passed to the repository factory of every screen
     * subcomponent. A change to how Gson is configured therefore affects request and response
     * parsing across the whole app.
     */
    private Provider<Gson>
            gsonProvider;

    private Provider<StringProvider>
            stringProviderProvider;

    /**
     * The dispatcher and the cookie jar are memoized separately and fed into the single
     * OkHttpClient. Every Retrofit built here therefore shares one dispatcher and one cookie
     * store, so cookies set through one Retrofit are visible to the others.
     */
    private Provider<Dispatcher>
            dispatcherProvider;

    private Provider<CookieJar>
            cookieJarProvider;

    private Provider<OkHttpClient>
            okHttpClientProvider;

    /**
     * This Retrofit builds ConfigApi and nothing else. retrofit() returns the public variant, not
     * this one.
     */
    private Provider<Retrofit>
            retrofitProvider;

    private Provider<ConfigApi>
            configApiProvider;

    private Provider<Context>
            contextProvider;

    /**
     * Backs BlockedListApi and the ApiService returned by apiService().
     */
    private Provider<Retrofit>
            secureRetrofitProvider;

    private Provider<BlockedListApi>
            blockedListApiProvider;

    private Provider<ErrorLogger>
            errorLoggerProvider;

    private Provider<BlockedCountriesSource>
            blockedCountriesSourceProvider;

    private Provider<CodeChecker>
            codeCheckerProvider;

    private Provider<SharedPreferences>
            sharedPreferencesProvider;

    /**
     * Backs apiServiceAlt(), retrofit() and the API of every screen subcomponent. Because it is
     * memoized at app level, all screens and all activity instances talk through this one
     * Retrofit.
     */
    private Provider<Retrofit>
            publicRetrofitProvider;

    /**
     * Used only to build the RegisterService returned by registrationApi().
     */
    private Provider<Retrofit>
            legacyRetrofitProvider;

    private Provider<RegisterService>
            registerServiceProvider;

    /**
     * Two ApiService bindings of the same type, told apart only by field. This one sits on the
     * secure Retrofit and the next one on the public Retrofit, so swapping them would change which
     * base configuration the calls go through.
     */
    private Provider<ApiService>
            apiServiceProvider;

    private Provider<ApiService>
            apiServiceAltProvider;

    /**
     * The builder is the only caller, and it makes sure all three modules are non-null before
     * initialize captures them.
     */
    private AppComponentImpl(AppModule appModule, NetworkModule networkModule, PreferencesModule dataModule) {
        this.dataModule = dataModule;
        initialize(appModule, networkModule, dataModule);
    }

    /**
     * Entry point for creating the component. The caller must supply an AppModule through module()
     * before calling build(), or build() throws.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Builds a new DispatchingAndroidInjector on each call. Its class-keyed map has a single
     * MainActivity entry, and the empty second map means nothing is looked up by class name.
     */
    private DispatchingAndroidInjector<Object> activityInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(mainActivityInjectorMap(), Collections.emptyMap());
    }

    /**
     * The raw Provider cast lets the typed factory provider fit the wildcard map type that
     * DispatchingAndroidInjector expects. singletonMap yields an immutable map with exactly one
     * key.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mainActivityInjectorMap() {
        return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(
                MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider);
    }

    /**
     * Constructs a ProfileRepository directly on every call, from the app-level Gson, string
     * provider, CodeChecker and error logger. The instance given to each CookieUpdateWorker is
     * therefore separate from the one the activity subcomponent memoizes through
     * ProfileRepositoryFactory.
     */
    private ProfileRepository sessionManager() {
        return new ProfileRepository(gsonProvider.get(), stringProviderProvider.get(), codeCheckerProvider.get(), errorLoggerProvider.get());
    }

    /**
     * Builds every app-level provider in dependency order. DoubleCheck wraps each factory so that
     * the first get() creates the instance and later calls return the same one, which makes these
     * app-wide singletons. Each factory receives the Provider fields as they are at that moment,
     * so moving a line above the assignment it depends on would pass in null.
     */
    private void initialize(final AppModule appModule, final NetworkModule networkModule, final PreferencesModule dataModule) {
        this.mainActivitySubcomponentFactoryProvider =
                new Provider<MainActivitySubcomponent.MainActivitySubcomponentFactory>() {
                    @Override
                    public MainActivitySubcomponent.MainActivitySubcomponentFactory get() {
                        return
                                new ActivitySubcomponentFactory();
                    }
                };
        this.gsonProvider = DoubleCheck.provider(
                GsonFactory.create(appModule));
        this.stringProviderProvider = DoubleCheck.provider(
                CommonUtilsFactory.create(appModule));
        this.dispatcherProvider = DoubleCheck.provider(
                DispatcherFactory.create(networkModule));
        this.cookieJarProvider = DoubleCheck.provider(
                CookieJarFactory.create(networkModule));
        // An example of the ordering rule: this client reads dispatcherProvider and
        // cookieJarProvider, both assigned on the two lines above. The Retrofit on the next line
        // then reads this provider and gsonProvider.
        this.okHttpClientProvider = DoubleCheck.provider(
                OkHttpClientFactory.create(networkModule, dispatcherProvider, cookieJarProvider));
        this.retrofitProvider = DoubleCheck.provider(
                RetrofitFactory.create(networkModule, gsonProvider, okHttpClientProvider));
        // ConfigApi comes from the plain retrofitProvider. The CodeChecker provider further down
        // consumes it together with the blocked countries source.
        this.configApiProvider = DoubleCheck.provider(
                AuthApiFactory.create(networkModule, retrofitProvider));
        // The Context is needed by the blocked countries source and later by SharedPreferences, so
        // it is assigned before both.
        this.contextProvider = DoubleCheck.provider(
                ContextFactory.create(appModule));
        this.secureRetrofitProvider = DoubleCheck.provider(
                SecureRetrofitFactory.create(networkModule, gsonProvider, okHttpClientProvider));
        // The blocked list API sits on the secure Retrofit. A few lines below, it feeds the
        // blocked countries source together with the Context and the error logger.
        this.blockedListApiProvider =
                DoubleCheck.provider(
                        SecureApiClientFactory.create(networkModule, secureRetrofitProvider));
        // The error logger is assigned here, ahead of the two providers that take it: the blocked
        // countries source and CodeChecker.
        this.errorLoggerProvider = DoubleCheck.provider(
                AppConfigFactory.create(appModule));
        this.blockedCountriesSourceProvider = DoubleCheck.provider(
                DataSourceProviderFactory.create(appModule, contextProvider, blockedListApiProvider, errorLoggerProvider));
        // CodeChecker depends on three earlier providers (ConfigApi, the blocked countries source
        // and the error logger), so it has to come after all of them. It is later injected into
        // both settings classes and returned by userRepository().
        this.codeCheckerProvider = DoubleCheck.provider(
                UserRepositoryFactory.create(appModule, configApiProvider, blockedCountriesSourceProvider, errorLoggerProvider));
        // SharedPreferences come from the preferences module and the app Context. Every screen's
        // settings repository, the profile and password repositories, and preferenceHelper() all
        // read this one memoized instance.
        this.sharedPreferencesProvider =
                DoubleCheck.provider(
                        SharedPreferencesFactory.create(dataModule, contextProvider));
        this.publicRetrofitProvider = DoubleCheck.provider(
                PublicRetrofitFactory.create(networkModule, gsonProvider, okHttpClientProvider));
        this.legacyRetrofitProvider = DoubleCheck.provider(
                LegacyRetrofitFactory.create(networkModule, gsonProvider, okHttpClientProvider));
        // RegisterService is bound on the legacy Retrofit, the only consumer of that Retrofit.
        this.registerServiceProvider =
                DoubleCheck.provider(
                        ApiServiceFactory.create(networkModule, legacyRetrofitProvider));
        this.apiServiceProvider = DoubleCheck.provider(
                BaseRequestsFactory.create(networkModule, secureRetrofitProvider));
        this.apiServiceAltProvider =
                DoubleCheck.provider(
                        ApiClientFactory.create(networkModule, publicRetrofitProvider));
    }

    /**
     * Injects the memoized CodeChecker into an object the caller created. The same object is
     * returned, so inject() can ignore the result.
     */
    private SettingsViewModelFactory buildSettingsFragment(SettingsViewModelFactory settingsViewModelFactory) {
        SettingsViewModelFactoryInjector.injectCodeChecker(settingsViewModelFactory, codeCheckerProvider.get());
        return
                settingsViewModelFactory;
    }

    /**
     * Gives the application a freshly built dispatching injector that knows only MainActivity.
     * Fragments and the password dialog are resolved by the activity's own injector, not by this
     * one.
     */
    private AppDordenex buildApp(AppDordenex appDordenex) {
        AppInjector.inject(appDordenex, activityInjector());
        return appDordenex;
    }

    /**
     * Each injection gives the worker a new ProfileRepository from sessionManager() but the shared
     * string provider. Injecting two workers yields two repositories backed by the same app-level
     * helpers.
     */
    private CookieUpdateWorker buildCookieWorker(CookieUpdateWorker cookieUpdateWorker) {
        CookieUpdateWorkerInjector.injectSessionManager(cookieUpdateWorker, sessionManager());
        CookieUpdateWorkerInjector.injectCommonUtils(cookieUpdateWorker, stringProviderProvider.get());

        return
                cookieUpdateWorker;
    }

    /**
     * The counterpart of buildSettingsFragment for the second settings class: only the CodeChecker
     * is injected.
     */
    private SettingsViewModelFactory2 buildSettingsDialog(SettingsViewModelFactory2 settingsViewModelFactory2) {
        SettingsViewModelFactory2Injector.injectCodeChecker(settingsViewModelFactory2, codeCheckerProvider.get());
        return
                settingsViewModelFactory2;
    }

    @Override
    public void inject(SettingsViewModelFactory2 settingsViewModelFactory2) {
        buildSettingsDialog(settingsViewModelFactory2);
    }

    @Override
    public void inject(CookieUpdateWorker cookieUpdateWorker) {
        buildCookieWorker(cookieUpdateWorker);
    }

    /**
     * Returns the memoized RegisterService, so repeated calls return the same instance.
     */
    @Override
    public RegisterService registrationApi() {
        return registerServiceProvider.get();
    }

    @Override
    public void inject(SettingsViewModelFactory settingsViewModelFactory) {
        buildSettingsFragment(settingsViewModelFactory);
    }

    /**
     * Returns the ApiService built on the secure Retrofit. apiServiceAlt() returns the one built
     * on the public Retrofit.
     */
    @Override
    public ApiService apiService() {
        return apiServiceProvider.get();
    }

    @Override
    public ApiService apiServiceAlt() {
        return apiServiceAltProvider.get();
    }

    @Override
    public void inject(AppDordenex appDordenex) {
        buildApp(appDordenex);
    }

    /**
     * Returns the public Retrofit, the same instance the screen APIs use, not the one behind
     * ConfigApi.
     */
    @Override
    public Retrofit retrofit() {
        return publicRetrofitProvider.get();
    }

    /**
     * Exposed as userRepository, but it yields the memoized CodeChecker.
     */
    @Override
    public CodeChecker userRepository() {
        return codeCheckerProvider.get();
    }

    /**
     * The component does not cache this result. Each call runs providePreferenceHelper again with
     * the stored preferences module and the shared SharedPreferences instance.
     */
    @Override
    public SharedPreferencesMigrator preferenceHelper() {
        return PreferenceHelperFactory.providePreferenceHelper(dataModule, sharedPreferencesProvider.get());
    }

    /**
     * Collects the modules for build(). Only AppModule can be set from outside, because this
     * builder has no setter for the other two fields.
     */
    public static final class AppComponentBuilder {
        private AppModule appModule;

        private NetworkModule networkModule;

        private PreferencesModule preferencesModule;

        public AppComponentBuilder module(AppModule appModule) {
            // Fails fast with NullPointerException when null is passed. A module that is never set
            // is caught later, in build().
            Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

        public AppComponent build() {
            // checkBuilderRequirement throws IllegalStateException when module() was never called.
            // The network and preferences modules are then default-constructed, since nothing else
            // can set them.
            Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
            if (this.networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            if (this.preferencesModule == null) {
                this.preferencesModule = new PreferencesModule();
            }
            // Each build() returns a new, independent component. Two calls would produce two
            // separate sets of app-level singletons, including two OkHttpClients and two cookie
            // jars.
            return new AppComponentImpl(appModule, networkModule, preferencesModule);
        }

        private AppComponentBuilder() {
        }
    }

    /**
     * Each create() rejects a null activity and builds a new ActivityComponentImpl with fresh
     * CoreModule and NumberFormatModule instances. Activity-level memoized bindings therefore live
     * once per MainActivity instance, not once per app.
     */
    private final class ActivitySubcomponentFactory
            implements MainActivitySubcomponent.MainActivitySubcomponentFactory {
        @Override
        public MainActivitySubcomponent create(MainActivity mainActivity) {
            Preconditions.checkNotNull(mainActivity);
            return
                    new ActivityComponentImpl(new CoreModule(), new NumberFormatModule(), mainActivity);
        }
    }

    /**
     * Activity-level component: it holds factory providers for thirteen screen subcomponents plus
     * three memoized activity-wide bindings. Being an inner class, it reads app-level providers
     * through AppComponentImpl.this, and its own inner screen subcomponents reach both levels the
     * same way.
     */
    private final class ActivityComponentImpl implements MainActivitySubcomponent {
        private Provider<ChangePasswordSubcomponent.ChangePasswordSubcomponentFactory>
                changePasswordSubcomponentFactoryProvider;

        private Provider<ProfileSubcomponent.ProfileSubcomponentFactory>
                profileSubcomponentFactoryProvider;

        private Provider<LinksSubcomponent.LinksSubcomponentFactory>
                linksSubcomponentFactoryProvider;

        private Provider<PromoCodesSubcomponent.PromoCodesSubcomponentFactory>
                promoCodesSubcomponentFactoryProvider;

        private Provider<PlayersSubcomponent.PlayersSubcomponentFactory>
                playersSubcomponentFactoryProvider;

        private Provider<SummarySubcomponent.SummarySubcomponentFactory>
                summarySubcomponentFactoryProvider;

        private Provider<FullReportSubcomponent.FullReportSubcomponentFactory>
                fullReportSubcomponentFactoryProvider;

        /**
         * Typed by MainSubcomponent's factory interface but built as
         * SubPartnersSubcomponentFactory. It is the SubPartnersFragment entry in the injector map.
         */
        private Provider<MainSubcomponent.MainSubcomponentFactory>
                subPartnersSubcomponentFactoryProvider;

        private Provider<PromoMaterialsSubcomponent.PromoMaterialsSubcomponentFactory>
                promoMaterialsSubcomponentFactoryProvider;

        private Provider<AddSiteSubcomponent.AddSiteSubcomponentFactory>
                addSiteSubcomponentFactoryProvider;

        private Provider<ReportsSettingsSubcomponent.ReportsSettingsSubcomponentFactory>
                reportsSettingsSubcomponentFactoryProvider;

        private Provider<DashboardSubcomponent.DashboardSubcomponentFactory>
                dashboardSubcomponentFactoryProvider;

        private Provider<HistoryPaymentSubcomponent.HistoryPaymentSubcomponentFactory>
                historyPaymentSubcomponentFactoryProvider;

        /**
         * Activity-wide ProfileRepository. It is injected into MainActivity and also passed as a
         * provider to the reports settings screen's filter loader, so both see one instance.
         */
        private Provider<ProfileRepository>
                profileRepositoryProvider;

        /**
         * Activity-wide view-model factory, injected only into MainActivity. Each screen
         * subcomponent declares its own, separate viewModelFactoryProvider.
         */
        private Provider<ViewModelFactoryProvider>
                viewModelFactoryProvider;

        /**
         * One NumberFormat per activity, shared by the dashboard, full report, summary and players
         * screens.
         */
        private Provider<NumberFormat>
                numberFormatProvider;

        private ActivityComponentImpl(CoreModule coreModule, NumberFormatModule numberFormatModule, MainActivity mainActivity) {
            initialize(coreModule, numberFormatModule, mainActivity);
        }

        /**
         * Unlike the app-level injector, this one resolves MainActivity and all thirteen screens.
         * A new instance is built each time buildMainActivity runs.
         */
        private DispatchingAndroidInjector<Object> activityInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(mainActivityInjectorMap(), Collections.emptyMap());
        }

        // Injector factories for the main activity and every screen hosted by it
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mainActivityInjectorMap() {
            // The expected size of 14 matches the puts below: MainActivity plus thirteen screens.
            // Adding a screen means adding a put and raising this count.
            MapBuilder<Class<?>, Provider<AndroidInjector.Factory<?>>> mapBuilder = MapBuilder.newMapBuilder(14);
            // MainActivity maps to the app-level factory provider, the same one the application's
            // injector uses. Injecting MainActivity through either injector therefore creates a
            // new activity subcomponent.
            mapBuilder.put(MainActivity.class, (Provider) AppComponentImpl.this.mainActivitySubcomponentFactoryProvider);
            mapBuilder.put(ChangePasswordDialog.class, (Provider) changePasswordSubcomponentFactoryProvider);
            mapBuilder.put(ProfileFragment.class, (Provider) profileSubcomponentFactoryProvider);
            mapBuilder.put(AffiliateLinksFragment.class, (Provider) linksSubcomponentFactoryProvider);
            mapBuilder.put(PromoCodesFragment.class, (Provider) promoCodesSubcomponentFactoryProvider);
            mapBuilder.put(PlayersFragment.class, (Provider) playersSubcomponentFactoryProvider);
            mapBuilder.put(SummaryFragment.class, (Provider) summarySubcomponentFactoryProvider);
            mapBuilder.put(FullReportFragment.class, (Provider) fullReportSubcomponentFactoryProvider);
            mapBuilder.put(SubPartnersFragment.class, (Provider) subPartnersSubcomponentFactoryProvider);
            mapBuilder.put(PromoMaterialsFragment.class, (Provider) promoMaterialsSubcomponentFactoryProvider);
            mapBuilder.put(AddSiteFragment.class, (Provider) addSiteSubcomponentFactoryProvider);
            mapBuilder.put(ReportsSettingsFragment.class, (Provider) reportsSettingsSubcomponentFactoryProvider);
            mapBuilder.put(DashboardFragment.class, (Provider) dashboardSubcomponentFactoryProvider);
            mapBuilder.put(HistoryPaymentFragment.class, (Provider) historyPaymentSubcomponentFactoryProvider);
            return mapBuilder.build();
        }

        /**
         * Screen factory providers are set first; each returns a new, stateless factory on every
         * get(), and each create() on those factories builds a new subcomponent. The three
         * DoubleCheck providers at the end make their bindings single per activity component.
         */
        private void initialize(CoreModule coreModule, NumberFormatModule numberFormatModule, MainActivity mainActivity) {
            this.changePasswordSubcomponentFactoryProvider =
                    new Provider<ChangePasswordSubcomponent.ChangePasswordSubcomponentFactory>() {
                        @Override
                        public ChangePasswordSubcomponent.ChangePasswordSubcomponentFactory get() {
                            return
                                    new ChangePasswordSubcomponentFactory();
                        }
                    };
            this.profileSubcomponentFactoryProvider =
                    new Provider<ProfileSubcomponent.ProfileSubcomponentFactory>() {
                        @Override
                        public ProfileSubcomponent.ProfileSubcomponentFactory get() {
                            return
                                    new ProfileSubcomponentFactory();
                        }
                    };
            this.linksSubcomponentFactoryProvider =
                    new Provider<LinksSubcomponent.LinksSubcomponentFactory>() {
                        @Override
                        public LinksSubcomponent.LinksSubcomponentFactory get() {
                            return
                                    new LinksSubcomponentFactory();
                        }
                    };
            this.promoCodesSubcomponentFactoryProvider =
                    new Provider<PromoCodesSubcomponent.PromoCodesSubcomponentFactory>() {
                        @Override
                        public PromoCodesSubcomponent.PromoCodesSubcomponentFactory get() {
                            return
                                    new PromoCodesSubcomponentFactory();
                        }
                    };
            this.playersSubcomponentFactoryProvider =
                    new Provider<PlayersSubcomponent.PlayersSubcomponentFactory>() {
                        @Override
                        public PlayersSubcomponent.PlayersSubcomponentFactory get() {
                            return
                                    new PlayersSubcomponentFactory();
                        }
                    };
            this.summarySubcomponentFactoryProvider =
                    new Provider<SummarySubcomponent.SummarySubcomponentFactory>() {
                        @Override
                        public SummarySubcomponent.SummarySubcomponentFactory get() {
                            return
                                    new SummarySubcomponentFactory();
                        }
                    };
            this.fullReportSubcomponentFactoryProvider =
                    new Provider<FullReportSubcomponent.FullReportSubcomponentFactory>() {
                        @Override
                        public FullReportSubcomponent.FullReportSubcomponentFactory get() {
                            return
                                    new FullReportSubcomponentFactory();
                        }
                    };
            this.subPartnersSubcomponentFactoryProvider =
                    new Provider<MainSubcomponent.MainSubcomponentFactory>() {
                        @Override
                        public MainSubcomponent.MainSubcomponentFactory get() {
                            return
                                    new SubPartnersSubcomponentFactory();
                        }
                    };
            this.promoMaterialsSubcomponentFactoryProvider =
                    new Provider<PromoMaterialsSubcomponent.PromoMaterialsSubcomponentFactory>() {
                        @Override
                        public PromoMaterialsSubcomponent.PromoMaterialsSubcomponentFactory get() {
                            return
                                    new PromoMaterialsSubcomponentFactory();
                        }
                    };
            this.addSiteSubcomponentFactoryProvider =
                    new Provider<AddSiteSubcomponent.AddSiteSubcomponentFactory>() {
                        @Override
                        public AddSiteSubcomponent.AddSiteSubcomponentFactory get() {
                            return
                                    new AddSiteSubcomponentFactory();
                        }
                    };
            this.reportsSettingsSubcomponentFactoryProvider =
                    new Provider<ReportsSettingsSubcomponent.ReportsSettingsSubcomponentFactory>() {
                        @Override
                        public ReportsSettingsSubcomponent.ReportsSettingsSubcomponentFactory get() {
                            return
                                    new ReportsSettingsSubcomponentFactory();
                        }
                    };
            this.dashboardSubcomponentFactoryProvider =
                    new Provider<DashboardSubcomponent.DashboardSubcomponentFactory>() {
                        @Override
                        public DashboardSubcomponent.DashboardSubcomponentFactory get() {
                            return
                                    new DashboardSubcomponentFactory();
                        }
                    };
            this.historyPaymentSubcomponentFactoryProvider =
                    new Provider<HistoryPaymentSubcomponent.HistoryPaymentSubcomponentFactory>() {
                        @Override
                        public HistoryPaymentSubcomponent.HistoryPaymentSubcomponentFactory get() {
                            return
                                    new HistoryPaymentSubcomponentFactory();
                        }
                    };
            // ProfileRepositoryFactory receives the app-level Gson, string provider, CodeChecker
            // and error logger providers. DoubleCheck keeps one repository per activity component.
            this.profileRepositoryProvider = DoubleCheck.provider(
                    ProfileRepositoryFactory.create(coreModule, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider));

            // The activity's own view-model factory depends only on the string provider and the
            // error logger.
            this.viewModelFactoryProvider = DoubleCheck.provider(
                    CoreBindingFactory.create(coreModule, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.errorLoggerProvider));

            this.numberFormatProvider = DoubleCheck.provider(
                    NumberFormatFactory.create(numberFormatModule));
        }

        /**
         * Injects four members in order: the activity-level dispatching injector, the shared
         * string provider, then the activity's ProfileRepository and view-model factory. The
         * injector is rebuilt on each call; the other three come from memoized providers.
         */
        private MainActivity buildMainActivity(MainActivity mainActivity) {
            MainActivityInjector.injectActivityInjector(mainActivity, activityInjector());
            MainActivityInjector.injectCommonUtils(mainActivity, AppComponentImpl.this.stringProviderProvider.get());
            MainActivityInjector.injectProfileRepository(mainActivity, this.profileRepositoryProvider.get());
            MainActivityInjector.injectViewModelFactory(mainActivity, this.viewModelFactoryProvider.get());

            return
                    mainActivity;
        }

        @Override
        public void inject(MainActivity mainActivity) {
            buildMainActivity(mainActivity);
        }

        /**
         * Per-fragment graph for the payment history screen: PaymentsApi on the public Retrofit,
         * wrapped by a repository, plus a preferences-backed settings repository. Both feed a
         * memoized view-model factory.
         */
        private final class HistoryPaymentSubcomponentImpl implements HistoryPaymentSubcomponent {
            private Provider<PaymentsApi> paymentsApi;

            private Provider<PaymentRepository> paymentRepository;

            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private HistoryPaymentSubcomponentImpl(HistoryPaymentModule historyPaymentModule, HistoryPaymentFragment historyPaymentFragment) {
                initialize(historyPaymentModule, historyPaymentFragment);
            }

            private void initialize(HistoryPaymentModule historyPaymentModule, HistoryPaymentFragment historyPaymentFragment) {
                // The PaymentsApi field is assigned inside the argument list. Java evaluates
                // arguments left to right, so the field holds the memoized API before
                // RemoteSourceFactory.create receives it. The repository provider itself is not
                // wrapped in DoubleCheck, so this subcomponent does not cache repository
                // instances.
                this.paymentRepository =
                        RemoteSourceFactory.create(paymentsApi = DoubleCheck.provider(HistoryPaymentServiceFactory.create(historyPaymentModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // AccountStoreFactory builds the ReportsSettingsRepository from the app-wide
                // SharedPreferences. Eleven screens build their own provider this way (all except
                // profile and change password), and all of them read the same preferences
                // instance.
                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // Memoized per subcomponent, so repeated inject calls on one subcomponent reuse a
                // single view-model factory. Both repository fields must already be assigned
                // above, or this would capture null providers.
                this.viewModelFactoryProvider =
                        DoubleCheck.provider(
                                HistoryPaymentBindingFactory.create(historyPaymentModule, this.paymentRepository, this.reportsSettingsRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            /**
             * Injects the view-model factory first, then the app-wide error logger.
             */
            private HistoryPaymentFragment buildHistoryPayment(HistoryPaymentFragment historyPaymentFragment) {
                HistoryPaymentFragmentInjector.injectViewModelFactory(historyPaymentFragment, this.viewModelFactoryProvider.get());
                HistoryPaymentFragmentInjector.injectErrorLogger(historyPaymentFragment, AppComponentImpl.this.errorLoggerProvider.get());

                return
                        historyPaymentFragment;
            }

            @Override
            public void inject(HistoryPaymentFragment historyPaymentFragment) {
                buildHistoryPayment(historyPaymentFragment);
            }
        }

        /**
         * Each create() rejects a null fragment and builds a new subcomponent with a fresh
         * HistoryPaymentModule, so no module instance is shared between fragments.
         */
        private final class HistoryPaymentSubcomponentFactory
                implements HistoryPaymentSubcomponent.HistoryPaymentSubcomponentFactory {
            @Override
            public HistoryPaymentSubcomponent create(HistoryPaymentFragment historyPaymentFragment) {
                Preconditions.checkNotNull(historyPaymentFragment);
                return
                        new HistoryPaymentSubcomponentImpl(new HistoryPaymentModule(), historyPaymentFragment);
            }
        }

        /**
         * Dashboard graph: PartnerReportApi feeds an AffiliateRepository through
         * DataSourceFactory. SecondaryRepositoryFactory then builds the view-model factory from
         * that repository, the settings repository and the error logger.
         */
        private final class DashboardSubcomponentImpl implements DashboardSubcomponent {
            private Provider<PartnerReportApi> partnerReportApi;

            private Provider<AffiliateRepository> affiliateRepository;

            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private DashboardSubcomponentImpl(DashboardModule dashboardModule, DashboardFragment dashboardFragment) {
                initialize(dashboardModule, dashboardFragment);
            }

            private void initialize(DashboardModule dashboardModule, DashboardFragment dashboardFragment) {
                this.affiliateRepository =
                        DataSourceFactory.create(partnerReportApi = DoubleCheck.provider(DashboardServiceFactory.create(dashboardModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.viewModelFactoryProvider =
                        DoubleCheck.provider(
                                SecondaryRepositoryFactory.create(dashboardModule, this.affiliateRepository, this.reportsSettingsRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            /**
             * Besides its own view-model factory, the dashboard receives the activity-wide
             * NumberFormat, so it formats numbers with the same instance as the other report
             * screens of that activity.
             */
            private DashboardFragment buildDashboard(DashboardFragment dashboardFragment) {
                DashboardFragmentInjector.injectViewModelFactory(dashboardFragment, this.viewModelFactoryProvider.get());
                DashboardFragmentInjector.injectNumberFormat(dashboardFragment, ActivityComponentImpl.this.numberFormatProvider.get());

                return
                        dashboardFragment;
            }

            @Override
            public void inject(DashboardFragment dashboardFragment) {
                buildDashboard(dashboardFragment);
            }
        }

        private final class DashboardSubcomponentFactory
                implements DashboardSubcomponent.DashboardSubcomponentFactory {
            @Override
            public DashboardSubcomponent create(DashboardFragment dashboardFragment) {
                Preconditions.checkNotNull(dashboardFragment);
                return
                        new DashboardSubcomponentImpl(new DashboardModule(), dashboardFragment);
            }
        }

        /**
         * The one screen that combines several data sources. Site, players report, promo report
         * and partner links repositories, each over its own API, are merged with the activity's
         * ProfileRepository into a PartnerDataLoader.
         */
        private final class ReportsSettingsSubcomponentImpl implements ReportsSettingsSubcomponent {
            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<SiteApi> siteApi;

            private Provider<SiteRepository> siteRepository;

            private Provider<PlayersReportApi> playersReportApi;

            private Provider<PlayersReportRepository> playersReportRepository;

            private Provider<PromoReportApi> promoReportApi;

            private Provider<PromoReportRepository> promoReportRepository;

            private Provider<PartnerLinksApi> partnerLinksApi;

            private Provider<RemoteRepository> remoteRepository;

            private Provider<PartnerDataLoader> reportsFiltersRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private ReportsSettingsSubcomponentImpl(ReportsModule reportsModule, ReportsSettingsFragment reportsSettingsFragment) {
                initialize(reportsModule, reportsSettingsFragment);
            }

            private void initialize(ReportsModule reportsModule, ReportsSettingsFragment reportsSettingsFragment) {
                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // The site API comes from WalletServiceFactory here, while the add-site screen
                // builds its SiteApi from AddSiteServiceFactory.
                this.siteRepository =
                        AccountRepositoryFactory.create(siteApi = DoubleCheck.provider(WalletServiceFactory.create(reportsModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // The players report API here comes from LiveBetsServiceFactory, while the players
                // screen uses BetsServiceFactory. Both screens wrap it with ScreenManagerFactory.
                this.playersReportRepository =
                        ScreenManagerFactory.create(playersReportApi = DoubleCheck.provider(LiveBetsServiceFactory.create(reportsModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // The promo report API here comes from SummaryServiceFactory, while the promo
                // materials screen uses ReportServiceFactory. Both use the same
                // HelperClientFactory wrapper.
                this.promoReportRepository =
                        HelperClientFactory.create(promoReportApi = DoubleCheck.provider(SummaryServiceFactory.create(reportsModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // The partner links API here comes from AccountServiceFactory, while the links
                // screen uses AffiliateLinksApiFactory. Both use the same NetworkClientFactory
                // wrapper.
                this.remoteRepository =
                        NetworkClientFactory.create(partnerLinksApi = DoubleCheck.provider(AccountServiceFactory.create(reportsModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // Must follow the four repository assignments above because it captures their
                // providers. It also takes the activity-level ProfileRepository provider, which is
                // memoized, so the loader shares that repository with MainActivity.
                this.reportsFiltersRepository =
                        ScreenModelFactory.create(ActivityComponentImpl.this.profileRepositoryProvider, this.siteRepository, this.playersReportRepository, this.promoReportRepository, this.remoteRepository, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // Unlike most screens, this view-model factory also receives the string provider
                // and Gson directly, next to the settings repository, the filter loader and the
                // error logger.
                this.viewModelFactoryProvider =
                        DoubleCheck.provider(
                                GsonRepositoryFactory.create(reportsModule, AppComponentImpl.this.stringProviderProvider, this.reportsSettingsRepository, this.reportsFiltersRepository, AppComponentImpl.this.errorLoggerProvider, AppComponentImpl.this.gsonProvider));
            }

            /**
             * Only the view-model factory is injected; this screen gets no error logger or number
             * format.
             */
            private ReportsSettingsFragment buildReportsSettings(ReportsSettingsFragment reportsSettingsFragment) {
                ReportsSettingsFragmentInjector.injectViewModelFactory(reportsSettingsFragment, this.viewModelFactoryProvider.get());

                return
                        reportsSettingsFragment;
            }

            @Override
            public void inject(ReportsSettingsFragment reportsSettingsFragment) {
                buildReportsSettings(reportsSettingsFragment);
            }
        }

        private final class ReportsSettingsSubcomponentFactory
                implements ReportsSettingsSubcomponent.ReportsSettingsSubcomponentFactory {
            @Override
            public ReportsSettingsSubcomponent create(ReportsSettingsFragment reportsSettingsFragment) {
                Preconditions.checkNotNull(reportsSettingsFragment);
                return
                        new ReportsSettingsSubcomponentImpl(new ReportsModule(), reportsSettingsFragment);
            }
        }

        /**
         * Add-site graph: a SiteApi from AddSiteServiceFactory, wrapped by
         * AccountRepositoryFactory into a SiteRepository. That is the same repository type the
         * reports settings screen builds over its own SiteApi.
         */
        private final class AddSiteSubcomponentImpl implements AddSiteSubcomponent {
            private Provider<SiteApi> siteApi;

            private Provider<SiteRepository> siteRepository;

            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private AddSiteSubcomponentImpl(AddSiteModule addSiteModule, AddSiteFragment addSiteFragment) {
                initialize(addSiteModule, addSiteFragment);
            }

            private void initialize(AddSiteModule addSiteModule, AddSiteFragment addSiteFragment) {
                this.siteRepository =
                        AccountRepositoryFactory.create(siteApi = DoubleCheck.provider(AddSiteServiceFactory.create(addSiteModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.viewModelFactoryProvider = DoubleCheck.provider(
                        AddSiteBindingFactory.create(addSiteModule, this.siteRepository, this.reportsSettingsRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            /**
             * Only the view-model factory is injected into this fragment.
             */
            private AddSiteFragment buildAddSite(AddSiteFragment addSiteFragment) {
                AddSiteFragmentInjector.injectViewModelFactory(addSiteFragment, this.viewModelFactoryProvider.get());

                return
                        addSiteFragment;
            }

            @Override
            public void inject(AddSiteFragment addSiteFragment) {
                buildAddSite(addSiteFragment);
            }
        }

        private final class AddSiteSubcomponentFactory
                implements AddSiteSubcomponent.AddSiteSubcomponentFactory {
            @Override
            public AddSiteSubcomponent create(AddSiteFragment addSiteFragment) {
                Preconditions.checkNotNull(addSiteFragment);
                return
                        new AddSiteSubcomponentImpl(new AddSiteModule(), addSiteFragment);
            }
        }

        /**
         * Promo materials graph: PromoReportApi from ReportServiceFactory, wrapped by
         * HelperClientFactory. QuinaryRepositoryFactory builds the view-model factory from that
         * repository and the settings repository.
         */
        private final class PromoMaterialsSubcomponentImpl implements PromoMaterialsSubcomponent {
            private Provider<PromoReportApi> promoReportApi;

            private Provider<PromoReportRepository> promoReportRepository;

            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private PromoMaterialsSubcomponentImpl(PromoMaterialsModule promoMaterialsModule, PromoMaterialsFragment promoMaterialsFragment) {
                initialize(promoMaterialsModule, promoMaterialsFragment);
            }

            private void initialize(PromoMaterialsModule promoMaterialsModule, PromoMaterialsFragment promoMaterialsFragment) {
                this.promoReportRepository =
                        HelperClientFactory.create(promoReportApi = DoubleCheck.provider(ReportServiceFactory.create(promoMaterialsModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.viewModelFactoryProvider = DoubleCheck.provider(
                        QuinaryRepositoryFactory.create(promoMaterialsModule, this.promoReportRepository, this.reportsSettingsRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            /**
             * Receives the view-model factory and the app-wide error logger, but no number format.
             */
            private PromoMaterialsFragment buildPromoMaterials(PromoMaterialsFragment promoMaterialsFragment) {
                PromoMaterialsFragmentInjector.injectViewModelFactory(promoMaterialsFragment, this.viewModelFactoryProvider.get());
                PromoMaterialsFragmentInjector.injectErrorLogger(promoMaterialsFragment, AppComponentImpl.this.errorLoggerProvider.get());

                return
                        promoMaterialsFragment;
            }

            @Override
            public void inject(PromoMaterialsFragment promoMaterialsFragment) {
                buildPromoMaterials(promoMaterialsFragment);
            }
        }

        private final class PromoMaterialsSubcomponentFactory
                implements PromoMaterialsSubcomponent.PromoMaterialsSubcomponentFactory {
            @Override
            public PromoMaterialsSubcomponent create(PromoMaterialsFragment promoMaterialsFragment) {
                Preconditions.checkNotNull(promoMaterialsFragment);
                return
                        new PromoMaterialsSubcomponentImpl(new PromoMaterialsModule(), promoMaterialsFragment);
            }
        }

        /**
         * Subcomponent for the sub-partners screen, backed by a ReportRepository over the
         * sub-partner report API.
         */
        private final class SubPartnersSubcomponentImpl implements MainSubcomponent {
            private Provider<SubPartnerReportApi> subPartnerReportApi;

            private Provider<ReportRepository> reportRepository;

            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private SubPartnersSubcomponentImpl(SubAffiliatesModule subPartnersModule, SubPartnersFragment subPartnersFragment) {
                initialize(subPartnersModule, subPartnersFragment);
            }

            /**
             * The report repository and settings repository must be assigned before the view model
             * factory reads them.
             */
            private void initialize(SubAffiliatesModule subPartnersModule, SubPartnersFragment subPartnersFragment) {
                // WalletFactory builds the ReportRepository from the sub-partner report API. The
                // API is memoized per subcomponent through the inline field assignment.
                this.reportRepository =
                        WalletFactory.create(subPartnerReportApi = DoubleCheck.provider(SubAffiliatesServiceFactory.create(subPartnersModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // SubAffiliatesBindingFactory receives exactly the two repositories plus the error
                // logger.
                this.viewModelFactoryProvider = DoubleCheck.provider(
                        SubAffiliatesBindingFactory.create(subPartnersModule, this.reportRepository, this.reportsSettingsRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            /**
             * The same two injections as payment history: the view-model factory, then the error
             * logger.
             */
            private SubPartnersFragment buildSubPartners(SubPartnersFragment subPartnersFragment) {
                SubPartnersFragmentInjector.injectViewModelFactory(subPartnersFragment, this.viewModelFactoryProvider.get());
                SubPartnersFragmentInjector.injectErrorLogger(subPartnersFragment, AppComponentImpl.this.errorLoggerProvider.get());

                return
                        subPartnersFragment;
            }

            @Override
            public void inject(SubPartnersFragment subPartnersFragment) {
                buildSubPartners(subPartnersFragment);
            }
        }

        /**
         * Implements MainSubcomponent's factory interface. Its create() takes a
         * SubPartnersFragment, rejects null, and supplies a new SubAffiliatesModule.
         */
        private final class SubPartnersSubcomponentFactory
                implements MainSubcomponent.MainSubcomponentFactory {
            @Override
            public MainSubcomponent create(SubPartnersFragment subPartnersFragment) {
                Preconditions.checkNotNull(subPartnersFragment);
                return
                        new SubPartnersSubcomponentImpl(new SubAffiliatesModule(), subPartnersFragment);
            }
        }

        /**
         * Full report graph: FullReportApi wrapped by GatewayClientFactory into a
         * ReportRepository2, plus the settings repository and a view-model factory from
         * FullReportBindingFactory.
         */
        private final class FullReportSubcomponentImpl implements FullReportSubcomponent {
            private Provider<FullReportApi> fullReportApi;

            private Provider<ReportRepository2> reportRepository;

            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private FullReportSubcomponentImpl(FullReportModule fullReportModule, FullReportFragment fullReportFragment) {
                initialize(fullReportModule, fullReportFragment);
            }

            private void initialize(FullReportModule fullReportModule, FullReportFragment fullReportFragment) {
                this.reportRepository =
                        GatewayClientFactory.create(fullReportApi = DoubleCheck.provider(FullReportServiceFactory.create(fullReportModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.viewModelFactoryProvider =
                        DoubleCheck.provider(
                                FullReportBindingFactory.create(fullReportModule, this.reportRepository, this.reportsSettingsRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            /**
             * Like the players screen, this fragment receives three members: the view-model
             * factory, the error logger and the activity's NumberFormat.
             */
            private FullReportFragment buildFullReport(FullReportFragment fullReportFragment) {
                FullReportFragmentInjector.injectViewModelFactory(fullReportFragment, this.viewModelFactoryProvider.get());
                FullReportFragmentInjector.injectErrorLogger(fullReportFragment, AppComponentImpl.this.errorLoggerProvider.get());
                FullReportFragmentInjector.injectNumberFormat(fullReportFragment, ActivityComponentImpl.this.numberFormatProvider.get());

                return
                        fullReportFragment;
            }

            @Override
            public void inject(FullReportFragment fullReportFragment) {
                buildFullReport(fullReportFragment);
            }
        }

        private final class FullReportSubcomponentFactory
                implements FullReportSubcomponent.FullReportSubcomponentFactory {
            @Override
            public FullReportSubcomponent create(FullReportFragment fullReportFragment) {
                Preconditions.checkNotNull(fullReportFragment);
                return
                        new FullReportSubcomponentImpl(new FullReportModule(), fullReportFragment);
            }
        }

        /**
         * Summary graph: QuickReportApi from AuthServiceFactory, wrapped by MapperClientFactory
         * into a ProfileRepository2. That is a different type from the activity-level
         * ProfileRepository.
         */
        private final class SummarySubcomponentImpl implements SummarySubcomponent {
            private Provider<QuickReportApi> quickReportApi;

            private Provider<ProfileRepository2> profileRepository;

            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private SummarySubcomponentImpl(SummaryModule summaryModule, SummaryFragment summaryFragment) {
                initialize(summaryModule, summaryFragment);
            }

            private void initialize(SummaryModule summaryModule, SummaryFragment summaryFragment) {
                this.profileRepository =
                        MapperClientFactory.create(quickReportApi = DoubleCheck.provider(AuthServiceFactory.create(summaryModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.viewModelFactoryProvider =
                        DoubleCheck.provider(
                                SummaryBindingFactory.create(summaryModule, this.profileRepository, this.reportsSettingsRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            /**
             * Receives the view-model factory plus the activity's NumberFormat, and no error
             * logger.
             */
            private SummaryFragment buildSummary(SummaryFragment summaryFragment) {
                SummaryFragmentInjector.injectViewModelFactory(summaryFragment, this.viewModelFactoryProvider.get());
                SummaryFragmentInjector.injectNumberFormat(summaryFragment, ActivityComponentImpl.this.numberFormatProvider.get());

                return
                        summaryFragment;
            }

            @Override
            public void inject(SummaryFragment summaryFragment) {
                buildSummary(summaryFragment);
            }
        }

        private final class SummarySubcomponentFactory
                implements SummarySubcomponent.SummarySubcomponentFactory {
            @Override
            public SummarySubcomponent create(SummaryFragment summaryFragment) {
                Preconditions.checkNotNull(summaryFragment);
                return
                        new SummarySubcomponentImpl(new SummaryModule(), summaryFragment);
            }
        }

        /**
         * Players graph: PlayersReportApi from BetsServiceFactory wrapped by ScreenManagerFactory,
         * with PrimaryRepositoryFactory building the view-model factory.
         */
        private final class PlayersSubcomponentImpl implements PlayersSubcomponent {
            private Provider<PlayersReportApi> playersReportApi;

            private Provider<PlayersReportRepository> playersReportRepository;

            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private PlayersSubcomponentImpl(PlayersModule playersModule, PlayersFragment playersFragment) {
                initialize(playersModule, playersFragment);
            }

            private void initialize(PlayersModule playersModule, PlayersFragment playersFragment) {
                this.playersReportRepository =
                        ScreenManagerFactory.create(playersReportApi = DoubleCheck.provider(BetsServiceFactory.create(playersModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.viewModelFactoryProvider = DoubleCheck.provider(
                        PrimaryRepositoryFactory.create(playersModule, this.playersReportRepository, this.reportsSettingsRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            /**
             * Injection order is view-model factory, NumberFormat, error logger. They come from
             * memoized providers at subcomponent, activity and app level respectively.
             */
            private PlayersFragment buildPlayers(PlayersFragment playersFragment) {
                PlayersFragmentInjector.injectViewModelFactory(playersFragment, this.viewModelFactoryProvider.get());
                PlayersFragmentInjector.injectNumberFormat(playersFragment, ActivityComponentImpl.this.numberFormatProvider.get());
                PlayersFragmentInjector.injectErrorLogger(playersFragment, AppComponentImpl.this.errorLoggerProvider.get());

                return
                        playersFragment;
            }

            @Override
            public void inject(PlayersFragment playersFragment) {
                buildPlayers(playersFragment);
            }
        }

        private final class PlayersSubcomponentFactory
                implements PlayersSubcomponent.PlayersSubcomponentFactory {
            @Override
            public PlayersSubcomponent create(PlayersFragment playersFragment) {
                Preconditions.checkNotNull(playersFragment);
                return
                        new PlayersSubcomponentImpl(new PlayersModule(), playersFragment);
            }
        }

        /**
         * Promo codes graph: PromoCodeApi wrapped by ServiceClientFactory into an ApiRepository.
         * QuaternaryRepositoryFactory builds the view-model factory.
         */
        private final class PromoCodesSubcomponentImpl implements PromoCodesSubcomponent {
            private Provider<PromoCodeApi> promoCodeApi;

            private Provider<ApiRepository> apiRepository;

            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private PromoCodesSubcomponentImpl(PromoCodesModule promoCodesModule, PromoCodesFragment promoCodesFragment) {
                initialize(promoCodesModule, promoCodesFragment);
            }

            private void initialize(PromoCodesModule promoCodesModule, PromoCodesFragment promoCodesFragment) {
                this.apiRepository =
                        ServiceClientFactory.create(promoCodeApi = DoubleCheck.provider(PromoServiceFactory.create(promoCodesModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.viewModelFactoryProvider =
                        DoubleCheck.provider(
                                QuaternaryRepositoryFactory.create(promoCodesModule, this.apiRepository, this.reportsSettingsRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            /**
             * Only the view-model factory is injected into this fragment.
             */
            private PromoCodesFragment buildPromoCodes(PromoCodesFragment promoCodesFragment) {
                PromoCodesFragmentInjector.injectViewModelFactory(promoCodesFragment, this.viewModelFactoryProvider.get());

                return
                        promoCodesFragment;
            }

            @Override
            public void inject(PromoCodesFragment promoCodesFragment) {
                buildPromoCodes(promoCodesFragment);
            }
        }

        private final class PromoCodesSubcomponentFactory
                implements PromoCodesSubcomponent.PromoCodesSubcomponentFactory {
            @Override
            public PromoCodesSubcomponent create(PromoCodesFragment promoCodesFragment) {
                Preconditions.checkNotNull(promoCodesFragment);
                return
                        new PromoCodesSubcomponentImpl(new PromoCodesModule(), promoCodesFragment);
            }
        }

        /**
         * Links graph: PartnerLinksApi from AffiliateLinksApiFactory, wrapped into a
         * RemoteRepository by NetworkClientFactory, plus the shared-preferences settings
         * repository.
         */
        private final class LinksSubcomponentImpl implements LinksSubcomponent {
            private Provider<PartnerLinksApi> partnerLinksApi;

            private Provider<RemoteRepository> remoteRepository;

            private Provider<ReportsSettingsRepository> reportsSettingsRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private LinksSubcomponentImpl(AffiliateLinksModule affiliateLinksModule, AffiliateLinksFragment affiliateLinksFragment) {
                initialize(affiliateLinksModule, affiliateLinksFragment);
            }

            private void initialize(AffiliateLinksModule affiliateLinksModule, AffiliateLinksFragment affiliateLinksFragment) {
                this.remoteRepository =
                        NetworkClientFactory.create(partnerLinksApi = DoubleCheck.provider(AffiliateLinksApiFactory.create(affiliateLinksModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.reportsSettingsRepository =
                        AccountStoreFactory.create(AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                this.viewModelFactoryProvider =
                        DoubleCheck.provider(
                                AffiliateLinksBindingFactory.create(affiliateLinksModule, this.remoteRepository, this.reportsSettingsRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            private AffiliateLinksFragment buildLinks(AffiliateLinksFragment affiliateLinksFragment) {
                AffiliateLinksFragmentInjector.injectViewModelFactory(affiliateLinksFragment, this.viewModelFactoryProvider.get());

                return
                        affiliateLinksFragment;
            }

            @Override
            public void inject(AffiliateLinksFragment affiliateLinksFragment) {
                buildLinks(affiliateLinksFragment);
            }
        }

        private final class LinksSubcomponentFactory
                implements LinksSubcomponent.LinksSubcomponentFactory {
            @Override
            public LinksSubcomponent create(AffiliateLinksFragment affiliateLinksFragment) {
                Preconditions.checkNotNull(affiliateLinksFragment);
                return
                        new LinksSubcomponentImpl(new AffiliateLinksModule(), affiliateLinksFragment);
            }
        }

        /**
         * The profile graph has no ReportsSettingsRepository. Its AccountRepository reads
         * SharedPreferences itself, alongside the AccountApi and the shared helpers.
         */
        private final class ProfileSubcomponentImpl implements ProfileSubcomponent {
            private Provider<AccountApi> accountApi;

            private Provider<AccountRepository> accountRepository;

            private Provider<ViewModelFactoryProvider> viewModelFactoryProvider;

            private ProfileSubcomponentImpl(EditProfileModule editProfileModule, ProfileFragment profileFragment) {
                initialize(editProfileModule, profileFragment);
            }

            private void initialize(EditProfileModule editProfileModule, ProfileFragment profileFragment) {
                // CacheStoreFactory takes the SharedPreferences provider right after the API,
                // ahead of the usual Gson, string provider, CodeChecker and error logger
                // arguments.
                this.accountRepository =
                        CacheStoreFactory.create(accountApi = DoubleCheck.provider(ProfileServiceFactory.create(editProfileModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // TertiaryRepositoryFactory takes only the account repository and the error
                // logger.
                this.viewModelFactoryProvider = DoubleCheck.provider(
                        TertiaryRepositoryFactory.create(editProfileModule, this.accountRepository, AppComponentImpl.this.errorLoggerProvider));
            }

            private ProfileFragment buildProfile(ProfileFragment profileFragment) {
                ProfileFragmentInjector.injectViewModelFactory(profileFragment, this.viewModelFactoryProvider.get());

                return
                        profileFragment;
            }

            @Override
            public void inject(ProfileFragment profileFragment) {
                buildProfile(profileFragment);
            }
        }

        private final class ProfileSubcomponentFactory
                implements ProfileSubcomponent.ProfileSubcomponentFactory {
            @Override
            public ProfileSubcomponent create(ProfileFragment profileFragment) {
                Preconditions.checkNotNull(profileFragment);
                return
                        new ProfileSubcomponentImpl(new EditProfileModule(), profileFragment);
            }
        }

        /**
         * Graph for the password change dialog: a PartnerPasswordApi combined with
         * SharedPreferences into an AuthRepository. It uses a plain ViewModelProvider.Factory
         * rather than the ViewModelFactoryProvider type the other screens use.
         */
        private final class ChangePasswordSubcomponentImpl implements ChangePasswordSubcomponent {
            private Provider<PartnerPasswordApi> passwordApi;

            private Provider<AuthRepository> authRepository;

            private Provider<ViewModelProvider.Factory> viewModelFactory;

            private ChangePasswordSubcomponentImpl(ChangePasswordModule changePasswordModule, ChangePasswordDialog changePasswordDialog) {
                initialize(changePasswordModule, changePasswordDialog);
            }

            private void initialize(ChangePasswordModule changePasswordModule, ChangePasswordDialog changePasswordDialog) {
                // SessionStoreFactory, like CacheStoreFactory, takes the SharedPreferences
                // provider right after the API.
                this.authRepository =
                        SessionStoreFactory.create(passwordApi = DoubleCheck.provider(ChangePasswordServiceFactory.create(changePasswordModule, AppComponentImpl.this.publicRetrofitProvider)), AppComponentImpl.this.sharedPreferencesProvider, AppComponentImpl.this.gsonProvider, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.codeCheckerProvider, AppComponentImpl.this.errorLoggerProvider);

                // This factory also receives the string provider, which most screen view-model
                // factories do not; reports settings is the other screen that passes it.
                this.viewModelFactory =
                        DoubleCheck.provider(
                                ChangePasswordViewModelProviderFactory.create(changePasswordModule, this.authRepository, AppComponentImpl.this.stringProviderProvider, AppComponentImpl.this.errorLoggerProvider));
            }

            /**
             * Only the view-model factory is injected into the dialog.
             */
            private ChangePasswordDialog buildChangePassword(ChangePasswordDialog changePasswordDialog) {
                ChangePasswordDialogInjector.injectViewModelFactory(changePasswordDialog, this.viewModelFactory.get());

                return
                        changePasswordDialog;
            }

            @Override
            public void inject(ChangePasswordDialog changePasswordDialog) {
                buildChangePassword(changePasswordDialog);
            }
        }

        /**
         * The dialog version of the same pattern: a null dialog is rejected, and each call gets a
         * new ChangePasswordModule and subcomponent.
         */
        private final class ChangePasswordSubcomponentFactory
                implements ChangePasswordSubcomponent.ChangePasswordSubcomponentFactory {
            @Override
            public ChangePasswordSubcomponent create(ChangePasswordDialog changePasswordDialog) {
                Preconditions.checkNotNull(changePasswordDialog);
                return
                        new ChangePasswordSubcomponentImpl(new ChangePasswordModule(), changePasswordDialog);
            }
        }
    }
}
