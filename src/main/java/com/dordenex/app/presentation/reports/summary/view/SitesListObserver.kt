package com.dordenex.app.presentation.reports.summary.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects this flow only while the fragment's view lifecycle is at least
 * [minActiveState], passing each value to [action].
 *
 * @param minActiveState The minimum lifecycle state at which to collect.
 */
inline suspend fun <T> Flow<T>.observeSitesList(
    fragment: Fragment,
    minActiveState: Lifecycle.State,
    noinline action: suspend (value: T) -> Unit
) = flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle, minActiveState).collect(
    collector = SitesListCollector(action)
)
