/*
 * Collects the flow only while the fragment's view lifecycle is at least minActiveState, handing
 * each value to the action through DashboardProgressDialogCollector.
 */
package com.dordenex.app.presentation.reports.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeProgressDialogState(
    fragment: Fragment,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // The collection is tied to the view lifecycle, so it ends when the fragment's view is
    // destroyed.
    flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, minActiveState)
        .collect(DashboardProgressDialogCollector(action))
}
