/*
 * Lifecycle-aware collection helpers for the sub-partners screen. Each extension wraps the given
 * flow with flowWithLifecycle on the view lifecycle and collects it through a collector that hands
 * every value to the caller's action. Because collect suspends, each call blocks its coroutine
 * until the flow completes or that coroutine is cancelled, so each observer needs its own
 * coroutine.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Each observer collects the flow only while the fragment's view lifecycle is at least STARTED.
suspend fun <T> SubPartnersFragment.observeSpinnerPosition(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    // Collection stops when the view lifecycle drops below STARTED and collects the upstream flow
    // again when the lifecycle returns to STARTED.
    flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect(SpinnerPositionCollector(action))
}

suspend fun <T> SubPartnersFragment.observePeriodState(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect(PeriodStateCollector(action))
}

suspend fun <T> SubPartnersFragment.observeCurrenciesState(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect(CurrenciesStateCollector(action))
}

suspend fun <T> SubPartnersFragment.observeSubPartnersDataState(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect(SubPartnersDataStateCollector(action))
}

suspend fun <T> SubPartnersFragment.observeLoader(flow: Flow<T>, action: suspend (value: T) -> Unit) {
    flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect(LoaderStateCollector(action))
}
