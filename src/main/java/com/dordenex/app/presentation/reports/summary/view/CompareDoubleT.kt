/*
 * Orders two summary models by commission through compareTo, so a negative result puts lhs first.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal object CompareDoubleT : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(
        lhs: SummaryModel,
        rhs: SummaryModel
    ): Int = lhs.commission().compareTo(rhs.commission())
}
