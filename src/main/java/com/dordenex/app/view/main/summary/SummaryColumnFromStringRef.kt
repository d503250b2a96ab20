package com.dordenex.app.view.main.summary

import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.SummaryColumn

/**
 * Function wrapper that maps a column name via SummaryColumn.fromName on the receiver.
 */
private class SummaryColumnFromStringRef(private val receiver: SummaryColumn.Companion) : (String) -> ReportColumn {
    override fun invoke(name: String): ReportColumn {
        return receiver.fromName(name)
    }

}
