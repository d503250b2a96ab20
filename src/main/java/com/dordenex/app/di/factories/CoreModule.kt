/*
 * Supplies activity-scoped objects: one ProfileRepository built from Gson, StringProvider,
 * CodeChecker and ErrorLogger, and a ViewModelFactoryProvider for AccountViewModel. CoreFactory
 * returns a fresh saved-state factory for each create(owner). That factory builds AccountViewModel
 * from the string provider and error logger only, leaving the SavedStateHandle unused.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.CodeChecker
import com.dordenex.app.data.ProfileRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.ActivityScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.viewmodel.AccountViewModel
import dagger.Module
import dagger.Provides

@Module
class CoreModule {

    /**
     * ActivityScope makes every injection site inside one activity component share this
     * ProfileRepository instance.
     */
    @Provides
    @ActivityScope
    fun provideSession(
        gson: Gson,
        stringProvider: StringProvider,
        codeChecker: CodeChecker,
        errorLogger: ErrorLogger
    ): ProfileRepository =
        ProfileRepository(gson, stringProvider, codeChecker, errorLogger)

    @Provides
    @ViewModelKey
    @ActivityScope
    fun provideCoreFactory(
        stringProvider: StringProvider,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider = CoreFactory(stringProvider, errorLogger)

    class CoreFactory(
        private val stringProvider: StringProvider,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // The base class still needs the owner, even though the model built below takes no handle.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory = object : AbstractSavedStateViewModelFactory(owner, null) {
            // Neither key nor modelClass is consulted.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = AccountViewModel(
                strings = stringProvider,
                errorLogger = errorLogger,
            ) as T
        }
    }
}
