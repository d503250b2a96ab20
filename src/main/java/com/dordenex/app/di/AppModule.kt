/*
 * Dagger module that holds the application instance and provides singletons built from it: a
 * context, a Crashlytics-backed error logger, the Gson instance, a string provider and the
 * blocked-countries source. CodeChecker is assembled from that source and logger plus the
 * ConfigApi and BlockedListApi services bound in NetworkModule. Building it therefore pulls in the
 * network graph.
 */
package com.dordenex.app.di

import android.content.Context
import com.google.gson.Gson
import com.dordenex.app.AppDordenex
import com.dordenex.app.common.CrashlyticsLogger
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.GsonFactory
import com.dordenex.app.common.utils.ContextStringProvider
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.CodeChecker
import com.dordenex.app.geoblock.BlockedCountriesRepository
import com.dordenex.app.geoblock.BlockedCountriesSource
import com.dordenex.app.net.api.BlockedListApi
import com.dordenex.app.net.api.ConfigApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val app: AppDordenex) {

    /**
     * Binds the application's base context rather than the application itself. The logger below
     * also uses baseContext, while ContextStringProvider receives the application object.
     */
    @Provides
    @Singleton
    fun provideContext(): Context = app.baseContext

    @Provides
    @Singleton
    fun provideDataSource(
            context: Context,
            countryApi: BlockedListApi,
            appUtils: ErrorLogger,
    ): BlockedCountriesSource =
            BlockedCountriesRepository(
                    api = countryApi,
                    context = context,
                    errorLogger = appUtils
            )


    @Provides
    @Singleton
    fun provideAppUtils(): ErrorLogger = CrashlyticsLogger(app.baseContext)

    @Provides
    @Singleton
    fun provideGson(): Gson = GsonFactory.createGson()

    @Provides
    @Singleton
    fun provideDeviceInfo(): StringProvider = ContextStringProvider(app)

    /**
     * Because this method and provideDataSource are both singletons, CodeChecker and the
     * BlockedCountriesRepository it wraps are each created once per component.
     */
    @Provides
    @Singleton
    fun provideUserRepository(
            geoService: ConfigApi,
            dataSource: BlockedCountriesSource,
            logger: ErrorLogger,
    ): CodeChecker {
        return CodeChecker(
                apiService = geoService,
                codeStore = dataSource,
                errorLogger = logger,
        )
    }
}
