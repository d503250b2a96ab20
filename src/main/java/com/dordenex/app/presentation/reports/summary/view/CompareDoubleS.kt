/*
 * Orders two summary models by profit through compareTo, so a negative result puts lhs first.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal object CompareDoubleS : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(
        lhs: SummaryModel,
        rhs: SummaryModel
    ): Int = lhs.profit().compareTo(rhs.profit())
}
