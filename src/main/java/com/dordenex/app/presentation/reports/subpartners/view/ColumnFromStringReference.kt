/*
 * Wraps a SubPartnersColumns.ReportColumnParser as a plain (String) -> ReportColumn function that
 * hands each string to its fromString method.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import com.dordenex.app.view.main.tablesettings.SubPartnersColumns
import columns.ReportColumn

private class ColumnFromStringReference(private val receiver: SubPartnersColumns.ReportColumnParser) :
    (String) -> ReportColumn {
    override fun invoke(p1: String): ReportColumn {
        return receiver.fromString(p1)
    }
}
