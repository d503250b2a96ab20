/*
 * Supplies the sub-partners report's default column layout to the shared column settings manager,
 * which receives the callback through the constructor.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.SubPartnersColumns

class DefaultSubPartnersColumnSettings(
    callback: ColumnSettingsManager.Callback2
) : ColumnSettingsManager(callback) {

    /**
     * Each pair holds a column and a visibility flag; all fourteen columns default to true, so
     * none starts hidden.
     */
    override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> = listOf(
        SubPartnersColumns.SITE to true,
        SubPartnersColumns.SUB_PARTNER_ID to true,
        SubPartnersColumns.SUB_PARTNER_LEVEL to true,
        SubPartnersColumns.PERCENT to true,
        SubPartnersColumns.VIEWS to true,
        SubPartnersColumns.CLICKS to true,
        SubPartnersColumns.DIRECT_LINKS to true,
        SubPartnersColumns.REGS to true,
        SubPartnersColumns.REGS_WITH_DEPOSIT to true,
        SubPartnersColumns.DEPOSITS_SUM_WHO_REGISTER to true,
        SubPartnersColumns.PROFIT to true,
        SubPartnersColumns.CPA to true,
        SubPartnersColumns.CPA_AND_COMISSION to true,
        SubPartnersColumns.COMMISSION to true,
    )
}
