/*
 * Orders two summaries by totalAmount; the result is negative, zero or positive, as from
 * compareTo.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

private object SummaryTotalComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(first: SummaryModel, second: SummaryModel): Int {
        return first.totalAmount.compareTo(second.totalAmount)
    }
}
