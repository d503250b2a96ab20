/*
 * Orders two summaries by their total field; negative means the first total is smaller.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

private object SummaryDateComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(first: SummaryModel, second: SummaryModel): Int {
        return first.total.compareTo(second.total)
    }
}
