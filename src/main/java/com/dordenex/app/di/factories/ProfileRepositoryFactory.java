/*
 * Supplies a ProfileRepository by passing a Gson, a StringProvider, a CodeChecker and an
 * ErrorLogger to CoreModule.provideSession. get() resolves all four providers on each call and
 * routes them through the static provideProfileRepository, which rejects a null result. It is the
 * only factory here that takes four dependencies, and it stores no built repository itself.
 */
package com.dordenex.app.di.factories;

import com.google.gson.Gson;
import com.dordenex.app.common.ErrorLogger;
import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.data.CodeChecker;
import com.dordenex.app.data.ProfileRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileRepositoryFactory implements Factory<ProfileRepository> {

    private final CoreModule module;
    /**
     * gsonProvider is named for its type. first, second and third supply the string provider, the
     * code checker and the error logger, in the order of the module method's parameters after the
     * Gson argument.
     */
    private final Provider<Gson> gsonProvider;
    private final Provider<StringProvider> firstProvider;
    private final Provider<CodeChecker> secondProvider;
    private final Provider<ErrorLogger> thirdProvider;

    public ProfileRepositoryFactory(CoreModule module, Provider<Gson> gsonProvider, Provider<StringProvider> firstProvider, Provider<CodeChecker> secondProvider, Provider<ErrorLogger> thirdProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static ProfileRepositoryFactory create(CoreModule module, Provider<Gson> gsonProvider, Provider<StringProvider> firstProvider, Provider<CodeChecker> secondProvider, Provider<ErrorLogger> thirdProvider) {
        return new ProfileRepositoryFactory(module, gsonProvider, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * The module method is named provideSession but returns the ProfileRepository. A null result
     * causes a NullPointerException with the fixed message.
     */
    public static ProfileRepository provideProfileRepository(CoreModule instance, Gson gson, StringProvider stringProvider, CodeChecker codeChecker, ErrorLogger errorLogger) {
        return Preconditions.checkNotNull(instance.provideSession(gson, stringProvider, codeChecker, errorLogger), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ProfileRepository get() {
        // Arguments are evaluated left to right, so Gson is resolved first, then the string
        // provider, the code checker and the error logger, on every call.
        return provideProfileRepository(module, gsonProvider.get(), firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
