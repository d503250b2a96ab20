/*
 * Adapts a suspend lambda to FlowCollector, so each emitted value runs action in turn.
 */
package com.dordenex.app.presentation.reports.summary.view

import kotlinx.coroutines.flow.FlowCollector

internal class RebuildTableCollector<T>(
    val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
