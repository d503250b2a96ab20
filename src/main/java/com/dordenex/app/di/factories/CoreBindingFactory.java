/*
 * Produces a ViewModelFactoryProvider from just two dependencies, a StringProvider and an
 * ErrorLogger, through CoreModule.provideCoreFactory. get() resolves both providers each time and
 * passes them through the static provideCoreBinding, which rejects a null result. No instance is
 * kept between calls.
 */
package com.dordenex.app.di.factories;

import com.dordenex.app.di2.ViewModelFactoryProvider;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreBindingFactory implements Factory<ViewModelFactoryProvider> {

    private final CoreModule module;
    /**
     * first supplies the string provider and second the error logger, matching the order of the
     * module method's parameters.
     */
    private final Provider<StringProvider> firstProvider;
    private final Provider<ErrorLogger> secondProvider;

    public CoreBindingFactory(CoreModule module, Provider<StringProvider> firstProvider, Provider<ErrorLogger> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static CoreBindingFactory create(CoreModule module, Provider<StringProvider> firstProvider, Provider<ErrorLogger> secondProvider) {
        return new CoreBindingFactory(module, firstProvider, secondProvider);
    }

    /**
     * If the module returns null, this throws a NullPointerException with the fixed message.
     */
    public static ViewModelFactoryProvider provideCoreBinding(CoreModule instance, StringProvider stringProvider, ErrorLogger errorLogger) {
        return Preconditions.checkNotNull(instance.provideCoreFactory(stringProvider, errorLogger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModelFactoryProvider get() {
        // The string provider is resolved before the error logger, because arguments are evaluated
        // left to right.
        return provideCoreBinding(module, firstProvider.get(), secondProvider.get());
    }
}
