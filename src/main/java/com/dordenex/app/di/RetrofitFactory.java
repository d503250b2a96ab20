/*
 * Supplies a Retrofit that NetworkModule.provideGeoRetrofit builds from a Gson and an
 * OkHttpClient. The constructor stores the providers, and get resolves them, Gson first, on each
 * call.
 */
package com.dordenex.app.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Factory component that provides the {@link Retrofit} from {@link NetworkModule#provideGeoRetrofit}.
 */
public final class RetrofitFactory implements Factory<Retrofit> {

    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;
    private final Provider<OkHttpClient> clientProvider;

    public RetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
    }

    public static RetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
        return new RetrofitFactory(module, gsonProvider, clientProvider);
    }

    public static Retrofit provideRetrofit(NetworkModule instance, Gson gson, OkHttpClient client) {
        // checkNotNull rejects a null Retrofit from provideGeoRetrofit with a NullPointerException
        // carrying this message.
        return Preconditions.checkNotNull(instance.provideGeoRetrofit(gson, client), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit get() {
        // Callers that already hold a Gson and a client can use the static provideRetrofit
        // directly; get only adds the provider lookups.
        return provideRetrofit(module, gsonProvider.get(), clientProvider.get());
    }
}
