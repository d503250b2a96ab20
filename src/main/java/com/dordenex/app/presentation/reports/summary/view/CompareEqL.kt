/*
 * Orders two summary models by newDepositors through compareValues, which ranks a null before any
 * non-null value.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal object CompareEqL : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(
        lhs: SummaryModel,
        rhs: SummaryModel
    ): Int = compareValues(lhs.newDepositors(), rhs.newDepositors())
}
