/*
 * Hands out the StringProvider that AppModule.provideDeviceInfo returns. It needs nothing besides
 * the module, and it checks the result for null on every get.
 */
package com.dordenex.app.di;

import com.dordenex.app.common.utils.StringProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory component that provides the {@link StringProvider} from {@link AppModule#provideDeviceInfo}.
 */
public final class CommonUtilsFactory implements Factory<StringProvider> {

    private final AppModule module;

    public CommonUtilsFactory(AppModule module) {
        this.module = module;
    }

    public static CommonUtilsFactory create(AppModule module) {
        return new CommonUtilsFactory(module);
    }

    public static StringProvider provideCommonUtils(AppModule instance) {
        // A null from provideDeviceInfo ends in a NullPointerException with this message instead
        // of reaching the caller.
        return Preconditions.checkNotNull(instance.provideDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public StringProvider get() {
        return provideCommonUtils(module);
    }
}
