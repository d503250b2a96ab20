package com.dordenex.app.presentation.reports.promomaterials

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the fragment's view lifecycle is at least in minActiveState.
suspend fun <T> Flow<T>.observeWithLifecycleDefault7(
    fragment: Fragment,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Reading viewLifecycleOwner throws when the fragment has no view, so call this only while the
    // view exists.
    val lifecycle = fragment.viewLifecycleOwner.lifecycle
    flowWithLifecycle(lifecycle, minActiveState).collect {
        action(it)
    }
}
