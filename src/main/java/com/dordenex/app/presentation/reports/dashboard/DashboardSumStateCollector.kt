/*
 * Adapts a suspending lambda into a FlowCollector, so each emitted value runs the action once, in
 * order.
 */
package com.dordenex.app.presentation.reports.dashboard

import kotlinx.coroutines.flow.FlowCollector

class DashboardSumStateCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
