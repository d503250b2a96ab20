/*
 * Column settings for the add-site screen: they hand the callback to ColumnSettingsManager and
 * supply its default columns.
 */
package com.dordenex.app.view.main.addsite

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.SiteColumn

class AddSiteColumnSettings(callback: ColumnSettingsManager.Callback2) : ColumnSettingsManager(callback) {

    /**
     * Both default columns are paired with true, with site id listed before site URL.
     */
    override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> {
        return listOf(
            SiteColumn.SITE_ID to true,
            SiteColumn.SITE_URL to true
        )
    }

}
