/*
 * Supplies the OkHttp CookieJar from NetworkModule.provideCookieJar. It takes nothing besides the
 * module, so create only wraps it, and get calls the module again each time it runs.
 */
package com.dordenex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.CookieJar;

/**
 * Factory component that provides the {@link CookieJar} from {@link NetworkModule#provideCookieJar}.
 */
public final class CookieJarFactory implements Factory<CookieJar> {

    private final NetworkModule module;

    public CookieJarFactory(NetworkModule module) {
        this.module = module;
    }

    public static CookieJarFactory create(NetworkModule module) {
        return new CookieJarFactory(module);
    }

    public static CookieJar provideCookieJar(NetworkModule instance) {
        // A null jar fails here with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideCookieJar(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CookieJar get() {
        return provideCookieJar(module);
    }
}
