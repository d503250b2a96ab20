/*
 * Orders two summaries by id; negative means the first id sorts before the second.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

private object SummaryIdComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(first: SummaryModel, second: SummaryModel): Int {
        return first.id.compareTo(second.id)
    }
}
