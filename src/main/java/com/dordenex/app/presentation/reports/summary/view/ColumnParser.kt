/*
 * Turns a column slug into a ReportColumn by delegating to the given SummaryColumn companion's
 * fromString.
 */
package com.dordenex.app.presentation.reports.summary.view

import com.dordenex.app.view.main.tablesettings.SummaryColumn
import columns.ReportColumn

private class ColumnParser(private val companion: SummaryColumn.Companion) :
    (String) -> ReportColumn {
    override fun invoke(slug: String): ReportColumn = companion.fromString(slug)
}
