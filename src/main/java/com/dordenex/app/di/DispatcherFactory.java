/*
 * Supplies the OkHttp Dispatcher from NetworkModule.provideDispatcher. It needs nothing but the
 * module, so create only wraps it, and get calls the module each time and rejects null.
 */
package com.dordenex.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Dispatcher;

/**
 * Factory component that provides the {@link Dispatcher} from {@link NetworkModule#provideDispatcher}.
 */
public final class DispatcherFactory implements Factory<Dispatcher> {

    private final NetworkModule module;

    public DispatcherFactory(NetworkModule module) {
        this.module = module;
    }

    public static DispatcherFactory create(NetworkModule module) {
        return new DispatcherFactory(module);
    }

    public static Dispatcher provideDispatcher(NetworkModule instance) {
        // A null Dispatcher makes checkNotNull throw a NullPointerException with this message
        // instead of returning.
        return Preconditions.checkNotNull(instance.provideDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Dispatcher get() {
        return provideDispatcher(module);
    }
}
