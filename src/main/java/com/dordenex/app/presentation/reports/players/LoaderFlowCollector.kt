package com.dordenex.app.presentation.reports.players

import kotlinx.coroutines.flow.FlowCollector

// Forwards every emitted value to the suspending action.
class LoaderFlowCollector<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The action runs inside emit, so a slow action holds back the upstream emitter.
        action(value)
    }
}
