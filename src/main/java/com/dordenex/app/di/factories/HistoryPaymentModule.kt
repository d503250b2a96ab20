/*
 * Wires the payment-history screen into a fragment-scoped component. It builds a PaymentsApi from
 * Retrofit and binds a ViewModelFactoryProvider that keeps PaymentRepository,
 * ReportsSettingsRepository and ErrorLogger. When a caller invokes create(owner), it gets a
 * saved-state factory tied to that owner. The framework then asks that factory for a model and
 * receives HistoryPaymentViewModel, with reportsSettings passed as userPreferences and the owner's
 * SavedStateHandle attached.
 */
package com.dordenex.app.di.factories

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.data.PaymentRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.di.screens.scopes.FragmentsScope
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.net.api.PaymentsApi
import com.dordenex.app.view.main.historypayment.HistoryPaymentViewModel
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class HistoryPaymentModule {

    /**
     * One PaymentsApi per fragment component, created from the injected Retrofit.
     */
    @Provides
    @FragmentsScope
    fun provideHistoryPaymentService(retrofit: Retrofit): PaymentsApi =
        retrofit.create(PaymentsApi::class.java)

    /**
     * The binding is scoped to the fragment component, so repeated injections there reuse one
     * HistoryPaymentFactory and its three dependencies.
     */
    @Provides
    @ViewModelKey
    @FragmentsScope
    fun provideHistoryPaymentFactory(
        paymentRepository: PaymentRepository,
        reportsSettings: ReportsSettingsRepository,
        errorLogger: ErrorLogger
    ): ViewModelFactoryProvider =
        HistoryPaymentFactory(paymentRepository, reportsSettings, errorLogger)

    class HistoryPaymentFactory(
        private val paymentRepository: PaymentRepository,
        private val reportsSettings: ReportsSettingsRepository,
        private val errorLogger: ErrorLogger
    ) : ViewModelFactoryProvider {
        // A new anonymous factory is made per call, and the null default arguments leave the
        // handle with only the state restored from the owner's registry.
        override fun create(owner: SavedStateRegistryOwner): AbstractSavedStateViewModelFactory = object : AbstractSavedStateViewModelFactory(owner, null) {
            // Builds HistoryPaymentViewModel whatever modelClass names. paymentRepository is
            // passed as its historyRepository argument.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = HistoryPaymentViewModel(
                historyRepository = paymentRepository,
                userPreferences = reportsSettings,
                errorLogger = errorLogger,
                savedStateHandle = handle,
            ) as T
        }
    }
}
