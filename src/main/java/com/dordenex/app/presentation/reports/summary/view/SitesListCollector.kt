package com.dordenex.app.presentation.reports.summary.view

import kotlinx.coroutines.flow.FlowCollector

/** Passes each collected value on to [action]. */
class SitesListCollector<T>(
    private val action: suspend (value: T) -> Unit
) : FlowCollector<T> {
    /**
     * Emission suspends until action returns, so a slow action delays upstream values.
     */
    override suspend fun emit(value: T) = action(value)
}
