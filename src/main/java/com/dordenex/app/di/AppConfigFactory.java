/*
 * Supplies an ErrorLogger by calling AppModule.provideAppUtils on every get, and fails at once
 * instead of handing out null.
 */
package com.dordenex.app.di;

import com.dordenex.app.common.ErrorLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory component that provides the {@link ErrorLogger} from {@link AppModule#provideAppUtils}.
 */
public final class AppConfigFactory implements Factory<ErrorLogger> {

    private final AppModule module;

    public AppConfigFactory(AppModule module) {
        this.module = module;
    }

    public static AppConfigFactory create(AppModule module) {
        return new AppConfigFactory(module);
    }

    public static ErrorLogger provideAppConfig(AppModule instance) {
        // If provideAppUtils returns null, checkNotNull throws a NullPointerException with this
        // message, so no caller receives null.
        return Preconditions.checkNotNull(instance.provideAppUtils(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ErrorLogger get() {
        return provideAppConfig(module);
    }
}
