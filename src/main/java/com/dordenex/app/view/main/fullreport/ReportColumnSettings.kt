/*
 * Supplies ColumnSettingsManager with a fixed default list of CommonReportColumn entries, each
 * paired with a Boolean, and hands its Callback2 straight to the base constructor.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.CommonReportColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn

class ReportColumnSettings(callback2: ColumnSettingsManager.Callback2) : ColumnSettingsManager(callback2) {
    override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> {
        // Each call builds a new list of 21 pairs in this fixed order; eight columns are paired
        // with true (SITE_ID, SITE, REGS, REGS_WITH_DEPOSIT, DEPOSITS_SUM, BONUSES, PROFIT,
        // COMISSION) and the other thirteen with false.
        return listOf(CommonReportColumn.PARTNER_ID to false, CommonReportColumn.SITE_ID to true, CommonReportColumn.SITE to true, CommonReportColumn.CURRENCY to false, CommonReportColumn.SHOWS to false, CommonReportColumn.CLICKS to false, CommonReportColumn.DIRECT_LINK to false, CommonReportColumn.CLICKS_AND_SHOWS to false, CommonReportColumn.REGS to true, CommonReportColumn.REGS_WITH_DEPOSIT to true, CommonReportColumn.ACCOUNTS_WITH_DEPOSITS to false, CommonReportColumn.DEPOSITS_SUM_WHO_REGISTER to false, CommonReportColumn.DEPOSITS_SUM to true, CommonReportColumn.DEPOSITS_COUNTS to false, CommonReportColumn.AMOUNTS_OF_BETS to false, CommonReportColumn.ACTIVE_GAMERS_COUNT to false, CommonReportColumn.BONUSES to true, CommonReportColumn.PROFIT to true, CommonReportColumn.CPA to false, CommonReportColumn.COMISSION to true, CommonReportColumn.CPA_AND_COMISSION to false)
    }
}
