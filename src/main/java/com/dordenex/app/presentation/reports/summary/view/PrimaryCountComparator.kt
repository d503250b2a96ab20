/*
 * Compares SummaryModel values by primaryCount in natural order: counts 3 then 5 give a negative
 * result.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal object PrimaryCountComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(p1: SummaryModel, p2: SummaryModel): Int = p1.primaryCount().compareTo(p2.primaryCount())
}
