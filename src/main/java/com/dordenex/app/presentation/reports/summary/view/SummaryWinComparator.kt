/*
 * Orders two summaries by winnings; the result is negative, zero or positive, as from compareTo.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

private object SummaryWinComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(first: SummaryModel, second: SummaryModel): Int {
        return first.winnings.compareTo(second.winnings)
    }
}
