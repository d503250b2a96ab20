/*
 * Lifecycle-aware collection helper. Each flow value reaches action only while the fragment's view
 * lifecycle is at or above minActiveState. Dropping below cancels collection, and returning
 * resubscribes to the flow.
 */
package com.dordenex.app.presentation.reports.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal object QuickReportSubscription {
    suspend fun <T> observeWithLifecycle(
        flow: Flow<T>,
        fragment: Fragment,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit,
    ) = flow
        .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, minActiveState)
        .collect { value -> action(value) }
}
