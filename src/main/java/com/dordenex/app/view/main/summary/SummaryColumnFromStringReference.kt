package com.dordenex.app.view.main.summary

import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.SummaryColumn

/**
 * Resolves a column name through SummaryColumn.fromName on the given companion.
 */
private class SummaryColumnFromStringReference(private val receiver: SummaryColumn.Companion) :
    (String) -> ReportColumn {
    override fun invoke(name: String): ReportColumn {
        return receiver.fromName(name)
    }
}
