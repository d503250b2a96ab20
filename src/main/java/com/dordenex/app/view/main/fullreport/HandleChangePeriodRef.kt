/*
 * Function value forwarding each chosen ReportPeriod to FullReportViewModel.selectPeriod, for
 * callers expecting (ReportPeriod) -> Unit.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.common.ReportPeriod

internal class HandleChangePeriodRef(
    private val receiver: FullReportViewModel
) : (ReportPeriod) -> Unit {
    override fun invoke(reportPeriod: ReportPeriod) {
        receiver.selectPeriod(reportPeriod)
    }
}
