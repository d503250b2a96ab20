package com.dordenex.app.view.main.subpartners

import com.dordenex.app.common.ReportPeriod

/**
 * Listener that passes period type selection to the ViewModel.
 */
class PeriodTypeSelectionRef(
    private val viewModel: SubPartnersReportViewModel
) : (ReportPeriod) -> Unit {

    /**
     * Forwards the period unchanged; the ViewModel stays referenced while this listener lives.
     */
    override fun invoke(period: ReportPeriod) =
        viewModel.selectPeriodType(period)
}
