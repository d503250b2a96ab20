package com.dordenex.app.view.main.fullreport

import com.dordenex.app.view.main.tablesettings.CommonReportColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn

/**
 * Ustun nomini [ReportColumn] ga aylantiradi.
 */
internal class ReportColumnFromStringFunction(
    private val commonColumn: CommonReportColumn.Companion
) : (String) -> ReportColumn {

    /**
     * Mapping rules, including what happens for unknown names, are those of
     * CommonReportColumn.fromName.
     */
    override fun invoke(columnName: String): ReportColumn {
        return commonColumn.fromName(columnName)
    }
}
