/*
 * Produces a ViewModelProvider.Factory by passing an AuthRepository, a StringProvider and an
 * ErrorLogger to ChangePasswordModule.provideChangePasswordFactory. get() resolves the three
 * providers on each call and routes them through the static
 * provideChangePasswordViewModelProvider, which rejects a null result. Because the result type is
 * ViewModelProvider.Factory, any code that injects it must ask for that type and not for
 * ViewModelFactoryProvider.
 */
package com.dordenex.app.di.factories;

import androidx.lifecycle.ViewModelProvider;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.data.AuthRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces a ViewModelProvider.Factory, not a ViewModelFactoryProvider, unlike the other binding
 * factories here.
 */
public final class ChangePasswordViewModelProviderFactory implements Factory<ViewModelProvider.Factory> {

    private final ChangePasswordModule module;
    /**
     * Providers are numbered by parameter position: first is the auth repository, second the
     * string provider and third the error logger. They must stay in this order to match the module
     * method's signature.
     */
    private final Provider<AuthRepository> firstProvider;
    private final Provider<StringProvider> secondProvider;
    private final Provider<ErrorLogger> thirdProvider;

    public ChangePasswordViewModelProviderFactory(ChangePasswordModule module, Provider<AuthRepository> firstProvider, Provider<StringProvider> secondProvider, Provider<ErrorLogger> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static ChangePasswordViewModelProviderFactory create(ChangePasswordModule module, Provider<AuthRepository> firstProvider, Provider<StringProvider> secondProvider, Provider<ErrorLogger> thirdProvider) {
        return new ChangePasswordViewModelProviderFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * Static so it can be called with dependencies that are already resolved. A null from the
     * module raises NullPointerException with the fixed message.
     */
    public static ViewModelProvider.Factory provideChangePasswordViewModelProvider(ChangePasswordModule instance, AuthRepository authRepository, StringProvider stringProvider, ErrorLogger errorLogger) {
        return Preconditions.checkNotNull(instance.provideChangePasswordFactory(authRepository, stringProvider, errorLogger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModelProvider.Factory get() {
        // The arguments are evaluated left to right, so the auth repository is obtained before the
        // string provider and the error logger on every call.
        return provideChangePasswordViewModelProvider(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
