/*
 * Orders two summaries by stake; negative means the first stake is smaller.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

private object SummaryStakeComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(first: SummaryModel, second: SummaryModel): Int {
        return first.stake.compareTo(second.stake)
    }
}
