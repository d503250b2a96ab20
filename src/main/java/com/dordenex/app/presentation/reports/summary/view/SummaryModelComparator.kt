/*
 * Supplies a comparator that ranks summary models by comparing what their sortValue calls return.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

/** Orders [SummaryModel]s by their value, ascending */
internal object SummaryModelComparator : Comparator<SummaryModel> {
    /**
     * Models whose sort values are equal compare as zero, so they count as ties.
     */
    override fun compare(summaryModel1: SummaryModel, summaryModel2: SummaryModel): Int =
        summaryModel1.sortValue().compareTo(summaryModel2.sortValue())
}
