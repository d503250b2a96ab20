/*
 * Orders two summaries by rate; negative means the first rate is smaller.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

private object SummaryRateComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(first: SummaryModel, second: SummaryModel): Int {
        return first.rate.compareTo(second.rate)
    }
}
