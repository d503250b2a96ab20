/*
 * Dagger module that builds the HTTP stack. One singleton OkHttpClient carries the shared cookie
 * jar, a one-request dispatcher and a header interceptor, and it backs every Retrofit instance
 * here. Four Retrofit instances are provided: an unqualified site one, a "siteAlt" copy with the
 * same base address, a "geo" one and a "cdn" one. ConfigApi comes from "geo", the "alt" ApiService
 * from "siteAlt", and BlockedListApi, RegisterService and the default ApiService from the
 * unqualified site Retrofit. Because the client is shared, cookies and the request limit apply
 * across all hosts.
 */
package com.dordenex.app.di

import android.util.Log
import com.google.gson.Gson
import com.dordenex.app.net.ApiService
import com.dordenex.app.net.RegisterService
import com.dordenex.app.net.SimpleCookieStorage
import com.dordenex.app.net.ServerAddress
import com.dordenex.app.net.api.BlockedListApi
import com.dordenex.app.net.api.ConfigApi
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.CookieJar
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

@Module
class NetworkModule {

    @Provides
    @Singleton
    fun provideOkHttpClient(
            dispatcher: Dispatcher,
            jar: CookieJar,
    ): OkHttpClient =
            OkHttpClient.Builder().apply {
                writeTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                connectTimeout(30, TimeUnit.SECONDS)
                dispatcher(dispatcher)
                cookieJar(jar)
                // Added as an application interceptor, so the headers are set once per call,
                // before OkHttp's own redirect and connection-retry handling.
                addInterceptor(HeaderInterceptor)
                retryOnConnectionFailure(true)
            }.build()

    @Provides
    @Singleton
    fun provideGeoService(
            @Named("geo") geoRetrofit: Retrofit,
    ): ConfigApi = geoRetrofit.create(ConfigApi::class.java)

    @Provides
    @Singleton
    fun provideCookieJar(): CookieJar = SimpleCookieStorage

    /**
     * Converter order matters: Retrofit asks factories in the order they were added, so Gson is
     * consulted before the scalars converter. Every builder in this module uses the same order.
     */
    @Provides
    @Named("geo")
    @Singleton
    fun provideGeoRetrofit(
            gson: Gson,
            client: OkHttpClient,
    ): Retrofit =
            Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .client(client)
                    .baseUrl(ServerAddress.of("https://freegeoip.app/"))
                    .build()

    @Provides
    @Singleton
    fun provideApiService(
            retrofit: Retrofit,
    ): ApiService =
            retrofit.create(ApiService::class.java)

    /**
     * Returns a separate ApiService built from the "siteAlt" Retrofit. That Retrofit has the same
     * base address as the unqualified site Retrofit but is its own instance.
     */
    @Provides
    @Named("alt")
    @Singleton
    fun provideApiServiceAlt(
            @Named("siteAlt") siteRetrofitAlt: Retrofit,
    ): ApiService =
            siteRetrofitAlt.create(ApiService::class.java)

    @Provides
    @Singleton
    fun provideSiteRetrofit(
            gson: Gson,
            client: OkHttpClient,
    ): Retrofit =
            Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .client(client)
                    .baseUrl(ServerAddress.of("https://affiliate-portal.example/"))
                    .build()

    @Provides
    @Named("siteAlt")
    @Singleton
    fun provideSiteRetrofitAlt(
            gson: Gson,
            client: OkHttpClient,
    ): Retrofit =
            Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .client(client)
                    .baseUrl(ServerAddress.of("https://affiliate-portal.example/"))
                    .build()

    @Provides
    @Named("cdn")
    @Singleton
    fun provideCdnRetrofit(
            gson: Gson,
            client: OkHttpClient,
    ): Retrofit =
            Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .client(client)
                    .baseUrl(ServerAddress.of("https://cdn.example/mobile/android/"))
                    .build()

    @Provides
    @Singleton
    fun provideCountryService(
            siteRetrofit: Retrofit,
    ): BlockedListApi = siteRetrofit.create(BlockedListApi::class.java)

    @Provides
    @Singleton
    fun provideRegistrationService(
            siteRetrofit: Retrofit,
    ): RegisterService = siteRetrofit.create(RegisterService::class.java)

    /**
     * Setting maxRequests to 1 lets OkHttp run only one asynchronous call at a time across all
     * hosts. Any further enqueued calls, including coroutine calls from every service here, wait
     * in the dispatcher's queue until the running one finishes.
     */
    @Provides
    @Singleton
    fun provideDispatcher(): Dispatcher = Dispatcher().also { it.maxRequests = 1 }

    /**
     * Adds "Connection: close" to each request, so the server is asked not to keep the connection
     * for reuse, and adds a fixed User-Agent. A failure in proceeding is logged under the tag
     * "NetworkModule" and rethrown unchanged, so callers still see the original exception.
     */
    object HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
                    .newBuilder()
                    .addHeader("Connection", "close")
                    .addHeader("User-Agent", "Android application")
                    .build()

            return try {
                chain.proceed(request)
            } catch (e: Exception) {
                Log.e("NetworkModule", "provideOkHttpClient", e)
                throw e
            }
        }
    }
}
