/*
 * Collects a flow only while the fragment's view lifecycle is at least minActiveState, passing
 * each value to a suspending action and restarting collection when that state returns.
 */
package com.dordenex.app.presentation.reports.summary.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LifecycleCollectLambda<T>(
    private val flow: Flow<T>,
    private val fragment: Fragment,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) {
    suspend fun collectWithLifecycle() {
        // Reads viewLifecycleOwner, so this must run while the fragment has a view, or the call
        // throws.
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        flow.flowWithLifecycle(lifecycle, minActiveState)
            .collect(ActionCollector(action))
    }

    /**
     * Adapts the action lambda to FlowCollector.
     */
    private class ActionCollector<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}
