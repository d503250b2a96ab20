package com.dordenex.app.presentation.reports.summary.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow with [action] while the fragment's view lifecycle is at least [minActiveState].
 */
internal suspend inline fun <T> Flow<T>.observeRebuildTable(
    fragment: Fragment,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    // Tied to the view lifecycle, so collection stops with the view and restarts on re-entering
    // the state.
    this.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, minActiveState)
        .collect(RebuildTableCollector(action))
}
