/*
 * Function value reading the site of a ReportParams, which may be null, for callers expecting
 * (ReportParams) -> ItemEntity?.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.entities.ItemEntity

internal object ReportParamsSiteGetter : (FullReportViewModel.ReportParams) -> ItemEntity? {
    override fun invoke(reportParams: FullReportViewModel.ReportParams): ItemEntity? {
        return reportParams.site
    }
}
