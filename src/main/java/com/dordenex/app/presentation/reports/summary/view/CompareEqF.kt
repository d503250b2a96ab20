/*
 * Orders two summary models by registrations through compareValues, which ranks a null before any
 * non-null value.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal object CompareEqF : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(
        lhs: SummaryModel,
        rhs: SummaryModel
    ): Int = compareValues(lhs.registrations(), rhs.registrations())
}
