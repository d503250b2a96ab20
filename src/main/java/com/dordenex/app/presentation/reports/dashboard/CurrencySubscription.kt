/*
 * Collects a flow only while the fragment's view lifecycle is at least minActiveState, passing
 * each value to action. flowWithLifecycle stops collection below that state and restarts it
 * upstream when the state is reached again. The call suspends until collection ends.
 */
package com.dordenex.app.presentation.reports.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal object CurrencySubscription {
    suspend fun <T> observeWithLifecycle(
        flow: Flow<T>,
        fragment: Fragment,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit,
    ) = flow
        .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, minActiveState)
        .collect { value -> action(value) }
}
