/*
 * A FlowCollector that passes each emitted value, in order, to the supplied suspend action.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import kotlinx.coroutines.flow.FlowCollector

class PeriodStateCollector<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
