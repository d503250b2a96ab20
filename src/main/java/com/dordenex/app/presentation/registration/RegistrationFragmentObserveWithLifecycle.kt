/*
 * Collects a flow only while a fragment's view lifecycle is at least a given state, passing each
 * value to a suspend action.
 */
package com.dordenex.app.presentation.registration

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle(
    fragment: Fragment,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Upstream collection is cancelled when the view lifecycle drops below minActiveState and
    // starts again from scratch when the lifecycle returns to that state.
    flowWithLifecycle(
        lifecycle = fragment.viewLifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect {
        action(it)
    }
}
