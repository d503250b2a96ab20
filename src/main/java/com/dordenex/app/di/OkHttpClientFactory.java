/*
 * Builds the OkHttpClient from a Dispatcher and a CookieJar through
 * NetworkModule.provideOkHttpClient. The constructor only keeps the providers. get resolves the
 * dispatcher, then the jar, and passes both with the module to the static provideOkHttpClient,
 * which callers holding both values may call directly.
 */
package com.dordenex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Factory component that provides the {@link OkHttpClient} from {@link NetworkModule#provideOkHttpClient}.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {

    private final NetworkModule module;
    private final Provider<Dispatcher> dispatcherProvider;
    private final Provider<CookieJar> jarProvider;

    public OkHttpClientFactory(NetworkModule module, Provider<Dispatcher> dispatcherProvider, Provider<CookieJar> jarProvider) {
        this.module = module;
        this.dispatcherProvider = dispatcherProvider;
        this.jarProvider = jarProvider;
    }

    public static OkHttpClientFactory create(NetworkModule module, Provider<Dispatcher> dispatcherProvider, Provider<CookieJar> jarProvider) {
        return new OkHttpClientFactory(module, dispatcherProvider, jarProvider);
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule instance, Dispatcher dispatcher, CookieJar jar) {
        // checkNotNull throws a NullPointerException with this message when the module returns no
        // client.
        return Preconditions.checkNotNull(instance.provideOkHttpClient(dispatcher, jar), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        // Both providers are asked on every get, and nothing here caches the client.
        return provideOkHttpClient(module, dispatcherProvider.get(), jarProvider.get());
    }
}
