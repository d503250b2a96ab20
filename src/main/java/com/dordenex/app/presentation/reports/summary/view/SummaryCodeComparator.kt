/*
 * Orders two summaries by their count field; negative means the first count is smaller.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

private object SummaryCodeComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(first: SummaryModel, second: SummaryModel): Int {
        return first.count.compareTo(second.count)
    }
}
