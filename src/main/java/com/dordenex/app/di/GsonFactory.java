/*
 * Supplies the Gson instance from AppModule.provideGson. It takes no input besides the module and
 * calls the module again on each get.
 */
package com.dordenex.app.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory component that provides the {@link Gson} from {@link AppModule#provideGson}.
 */
public final class GsonFactory implements Factory<Gson> {

    private final AppModule module;

    public GsonFactory(AppModule module) {
        this.module = module;
    }

    public static GsonFactory create(AppModule module) {
        return new GsonFactory(module);
    }

    public static Gson provideGson(AppModule instance) {
        // checkNotNull throws a NullPointerException with this message if provideGson returns
        // null.
        return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Gson get() {
        return provideGson(module);
    }
}
