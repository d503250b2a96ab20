/*
 * Provides the change-password screen's PartnerPasswordApi and a plain ViewModelProvider.Factory
 * in a fragment-scoped component. Unlike factories that take a SavedStateRegistryOwner, this one
 * builds ChangePasswordViewModel from AuthRepository, StringProvider and ErrorLogger alone, so the
 * model gets no SavedStateHandle.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.AuthRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.net.api.PartnerPasswordApi
import com.dordenex.app.view.main.settings.changepassword.ChangePasswordViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ChangePasswordModule {

    /**
     * Retrofit.create returns a proxy implementing PartnerPasswordApi, and the scope keeps one per
     * fragment component.
     */
    @Provides
    @FragmentsScope
    fun provideChangePasswordService(retrofit: Retrofit): PartnerPasswordApi =
        retrofit.create(PartnerPasswordApi::class.java)

    /**
     * This is bound as ViewModelProvider.Factory rather than ViewModelFactoryProvider, so
     * consumers must request that type under ViewModelKey.
     */
    @Provides
    @ViewModelKey
    @FragmentsScope
    fun provideChangePasswordFactory(
        authRepository: AuthRepository,
        stringProvider: StringProvider,
        errorLogger: ErrorLogger
    ): ViewModelProvider.Factory = ChangePasswordFactory(authRepository, stringProvider, errorLogger)

    class ChangePasswordFactory(
        private val authRepository: AuthRepository,
        private val stringProvider: StringProvider,
        private val errorLogger: ErrorLogger
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ChangePasswordViewModel(authRepository, stringProvider, errorLogger) as T
    }
}
