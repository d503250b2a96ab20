/*
 * Reports every pair of summary models as equal, so a stable sort keeps their order.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

internal object CompareZero : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(
        lhs: SummaryModel,
        rhs: SummaryModel
    ): Int = 0
}
