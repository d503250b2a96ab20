/*
 * Collects a flow only while the fragment's view lifecycle is at least a given state, and passes
 * each value to a suspend action.
 */
package com.dordenex.app.presentation.promo

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LifecycleCollectJob<T>(
    private val flow: Flow<T>,
    private val fragment: Fragment,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit,
) {

    private class LifecycleCollector<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }

    }

    private val lifecycleCollector = LifecycleCollector(action)


    suspend fun run() {
        // Must run while the fragment has a view, because viewLifecycleOwner throws otherwise.
        // Collection stops when the lifecycle drops below minActiveState and restarts when it
        // climbs back.
        flow.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, minActiveState)
            .collect(lifecycleCollector)
    }
}
