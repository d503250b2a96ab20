/*
 * Suspending callback that passes each SummaryModel it receives straight to the given
 * SummaryRenderer's render method.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal class SummaryUpdateCollector(
    private val consumer: SummaryRenderer,
) : suspend (SummaryModel) -> Unit {
    override suspend fun invoke(p1: SummaryModel) {
        consumer.render(p1)
    }
}
