/*
 * Function value reading the non-null period of a ReportParams, for callers expecting
 * (ReportParams) -> ReportPeriod.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.common.ReportPeriod

internal object ReportParamsPeriodGetter : (FullReportViewModel.ReportParams) -> ReportPeriod {
    override fun invoke(reportParams: FullReportViewModel.ReportParams): ReportPeriod {
        return reportParams.period
    }
}
