package com.dordenex.app.view.main.fullreport

import com.dordenex.app.view.main.tablesettings.CommonReportColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn

/**
 * Adapts CommonReportColumn.fromName to a function value, so it can be passed where (String) ->
 * ReportColumn is expected.
 */
internal class ReportColumnFromStringRef(
    private val receiver: CommonReportColumn.Companion
) : (String) -> ReportColumn {
    override fun invoke(str: String): ReportColumn {
        return receiver.fromName(str)
    }
}
