/*
 * Gives the links report its default column layout by extending the shared column settings
 * manager, which receives the callback at construction.
 */
package com.dordenex.app.view.main.links

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.LinksReportColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn

class LinksTableSettings(callback: ColumnSettingsManager.Callback2) : ColumnSettingsManager(callback) {
    override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> {
        // Four columns, each paired with true.
        return listOf(
            LinksReportColumn.CURRENCY to true,
            LinksReportColumn.PAGE to true,
            LinksReportColumn.WEBSITE to true,
            LinksReportColumn.LINK to true,
        )
    }
}
