/*
 * Wraps a suspend lambda as a FlowCollector, handing each emitted value straight to it.
 */
package com.dordenex.app.presentation.reports.promomaterials

import kotlinx.coroutines.flow.FlowCollector

class SpinnerCollector3<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
