/*
 * Runs a suspending action on each value of a flow, but only while the fragment's view lifecycle
 * stays at or above a chosen state.
 */
package com.dordenex.app.presentation.reports.fullreport

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveDataCollector5(
    private val flow: Flow<Any?>,
    private val fragment: Fragment,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> Unit
) {
    // Collects only while the fragment's view lifecycle is at least minActiveState
    suspend fun collect() {
        // Needs an existing fragment view, because viewLifecycleOwner throws otherwise. Collection
        // stops and restarts as the lifecycle moves across minActiveState.
        flow.flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, minActiveState).collect(ObserveDataEmitter5(action))

    }

    /**
     * Because action is awaited inside emit, a slow action also delays the upstream flow.
     */
    private class ObserveDataEmitter5<T>(private val action: suspend (Any?) -> Unit) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}
