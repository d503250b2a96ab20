/*
 * Runs action on each flow value while the fragment's view lifecycle is at least minActiveState,
 * suspending until the flow completes or that lifecycle is destroyed.
 */
package com.dordenex.app.presentation.reports.promomaterials

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> collectSpinnerWithLifecycle3(
    flow: Flow<T>,
    fragment: Fragment,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Must run after the fragment's view exists, or viewLifecycleOwner throws.
    val lifecycle = fragment.viewLifecycleOwner.lifecycle
    val lifecycleFlow = flow.flowWithLifecycle(lifecycle, minActiveState)
    // SpinnerCollector3 passes each value straight to action.
    val collector = SpinnerCollector3<T>(action)
    lifecycleFlow.collect(collector)
}
