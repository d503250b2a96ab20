/*
 * Exposes the Context that AppModule.provideContext returns; each get calls the module again and
 * checks the result for null.
 */
package com.dordenex.app.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory component that provides the {@link Context} from {@link AppModule#provideContext}.
 */
public final class ContextFactory implements Factory<Context> {

    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context provideContext(AppModule instance) {
        // If the module returns no Context, checkNotNull throws a NullPointerException here rather
        // than passing null on.
        return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Context get() {
        return provideContext(module);
    }
}
