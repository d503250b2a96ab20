/*
 * Builds a Retrofit from a Gson and an OkHttpClient through NetworkModule.provideSiteRetrofit. The
 * constructor stores both providers, and get reads them at every call, Gson first and then the
 * client. The static provideLegacyRetrofit takes ready values instead.
 */
package com.dordenex.app.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Factory component that provides the {@link Retrofit} from {@link NetworkModule#provideSiteRetrofit}.
 */
public final class LegacyRetrofitFactory implements Factory<Retrofit> {

    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;
    private final Provider<OkHttpClient> clientProvider;

    public LegacyRetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
    }

    public static LegacyRetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
        return new LegacyRetrofitFactory(module, gsonProvider, clientProvider);
    }

    public static Retrofit provideLegacyRetrofit(NetworkModule instance, Gson gson, OkHttpClient client) {
        // A null Retrofit from provideSiteRetrofit is turned into a NullPointerException carrying
        // this message.
        return Preconditions.checkNotNull(instance.provideSiteRetrofit(gson, client), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit get() {
        // No instance is kept here, so each get returns whatever the module builds for that call.
        return provideLegacyRetrofit(module, gsonProvider.get(), clientProvider.get());
    }
}
