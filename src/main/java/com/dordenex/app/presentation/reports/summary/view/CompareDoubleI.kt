/*
 * Orders two summary models by betAmount through compareTo, so a negative result puts lhs first.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal object CompareDoubleI : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(
        lhs: SummaryModel,
        rhs: SummaryModel
    ): Int = lhs.betAmount().compareTo(rhs.betAmount())
}
