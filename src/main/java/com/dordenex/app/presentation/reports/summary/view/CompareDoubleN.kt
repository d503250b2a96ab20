/*
 * Orders two summary models by depositAmount through compareTo, so a smaller lhs gives a negative
 * result.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal object CompareDoubleN : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(
        lhs: SummaryModel,
        rhs: SummaryModel
    ): Int = lhs.depositAmount().compareTo(rhs.depositAmount())
}
