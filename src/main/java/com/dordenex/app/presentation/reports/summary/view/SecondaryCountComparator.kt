/*
 * Compares SummaryModel values by secondaryCount in natural order, so sorting with it puts smaller
 * counts first.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal object SecondaryCountComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(p1: SummaryModel, p2: SummaryModel): Int {
        return p1.secondaryCount().compareTo(p2.secondaryCount())
    }
}
