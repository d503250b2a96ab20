/*
 * Orders two summaries by amount; the result is negative, zero or positive, as from compareTo.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

private object SummaryAmountComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(first: SummaryModel, second: SummaryModel): Int {
        return first.amount.compareTo(second.amount)
    }
}
