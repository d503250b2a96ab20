/*
 * Dagger component that exposes the app-wide singletons. It is the injection target for the
 * application, the settings view-model factories and the cookie worker. It also has getters for
 * Retrofit, the API services, the registration service, the preference migrator and CodeChecker.
 * The default-method aliases at the bottom only forward to those getters, so they return the same
 * instances.
 */
package com.dordenex.app.di

import com.dordenex.app.AppDordenex
import com.dordenex.app.common.utils.SharedPreferencesMigrator
import com.dordenex.app.data.CodeChecker
import com.dordenex.app.net.ApiService
import com.dordenex.app.net.RegisterService
import com.dordenex.app.view.main.settings.SettingsViewModelFactory
import com.dordenex.app.view.main.settings.SettingsViewModelFactory2
import com.dordenex.app.worker.CookieUpdateWorker
import dagger.Component
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

@Singleton
@Component
interface AppComponent {
    fun inject(app: AppDordenex)

    @Named
    fun retrofit(): Retrofit

    @Named
    fun apiService(): ApiService

    @Named
    fun apiServiceAlt(): ApiService

    fun registrationApi(): RegisterService

    fun inject(codeFactory: SettingsViewModelFactory)
    fun inject(factory: SettingsViewModelFactory2)
    fun inject(worker: CookieUpdateWorker)
    fun preferenceHelper(): SharedPreferencesMigrator
    fun userRepository(): CodeChecker

    // Names the callers use for the members above.
    fun init(codeFactory: SettingsViewModelFactory) = inject(codeFactory)
    fun getApi(): CodeChecker = userRepository()
    fun reportsSettingsStorage(): CodeChecker = userRepository()
    fun registerService(): RegisterService = registrationApi()
    /**
     * mainApiService forwards to apiServiceAlt, while cdnApiService forwards to apiService; getApi
     * and reportsSettingsStorage both return the same CodeChecker.
     */
    fun mainApiService(): ApiService = apiServiceAlt()
    fun cdnApiService(): ApiService = apiService()
}
