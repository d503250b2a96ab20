/*
 * Provides the profile-editing screen's AccountApi and a ViewModelFactoryProvider within a
 * fragment-scoped component. ProfileFactory keeps AccountRepository and ErrorLogger. Its
 * create(owner) gives a saved-state factory for that owner, which builds ProfileViewModel from the
 * two dependencies and the owner-backed SavedStateHandle.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.AccountRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.net.api.AccountApi
import com.dordenex.app.view.main.profile.ProfileViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class EditProfileModule {

    /**
     * One AccountApi proxy per fragment component, built from the injected Retrofit.
     */
    @Provides
    @FragmentsScope
    fun provideEditProfileService(retrofit: Retrofit): AccountApi =
        retrofit.create(AccountApi::class.java)

    /**
     * FragmentsScope and ViewModelKey make this the one factory provider the component returns for
     * this binding during its lifetime.
     */
    @Provides
    @ViewModelKey
    @FragmentsScope
    fun provideProfileFactory(
        accountRepository: AccountRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider = ProfileFactory(accountRepository, errorLogger)

    class ProfileFactory(
        private val accountRepository: AccountRepository,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // With null default arguments, the handle holds only what the owner's registry restored
        // after recreation.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory = object : AbstractSavedStateViewModelFactory(owner, null) {
            // Neither key nor modelClass affects the result, so ProfileViewModel is returned for
            // every request.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = ProfileViewModel(
                accountRepository = accountRepository,
                errorLogger = errorLogger,
                savedStateHandle = handle,
            ) as T
        }
    }
}
