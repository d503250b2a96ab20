/*
 * Forwards a chosen ReportPeriod to selectPeriod on the SummaryViewModel supplied at construction.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.common.ReportPeriod

class PeriodTypeReference(private val viewModel: SummaryViewModel) :
    (ReportPeriod) -> Unit {
    override fun invoke(periodType: ReportPeriod) {
        viewModel.selectPeriod(periodType)
    }
}
