/*
 * Builds a Retrofit from a Gson and an OkHttpClient through NetworkModule.provideSiteRetrofitAlt.
 * It has the same shape as LegacyRetrofitFactory but calls the other module method. get reads the
 * Gson provider, then the client provider, on each call and passes both to the static
 * providePublicRetrofit.
 */
package com.dordenex.app.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Factory component that provides the {@link Retrofit} from {@link NetworkModule#provideSiteRetrofitAlt}.
 */
public final class PublicRetrofitFactory implements Factory<Retrofit> {

    private final NetworkModule module;
    private final Provider<Gson> gsonProvider;
    private final Provider<OkHttpClient> clientProvider;

    public PublicRetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
    }

    public static PublicRetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
        return new PublicRetrofitFactory(module, gsonProvider, clientProvider);
    }

    public static Retrofit providePublicRetrofit(NetworkModule instance, Gson gson, OkHttpClient client) {
        // A null from provideSiteRetrofitAlt becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideSiteRetrofitAlt(gson, client), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit get() {
        // Nothing is cached, so every get asks both providers and the module again.
        return providePublicRetrofit(module, gsonProvider.get(), clientProvider.get());
    }
}
