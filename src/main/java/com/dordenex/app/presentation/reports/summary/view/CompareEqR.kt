/*
 * Orders two summary models by depositCount through compareValues, which ranks a null before any
 * non-null value.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal object CompareEqR : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(
        lhs: SummaryModel,
        rhs: SummaryModel
    ): Int = compareValues(lhs.depositCount(), rhs.depositCount())
}
