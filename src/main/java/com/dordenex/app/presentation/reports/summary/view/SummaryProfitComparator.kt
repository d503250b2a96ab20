/*
 * Orders two summaries by profit; the result is negative, zero or positive, as from compareTo.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

private object SummaryProfitComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(first: SummaryModel, second: SummaryModel): Int {
        return first.profit.compareTo(second.profit)
    }
}
