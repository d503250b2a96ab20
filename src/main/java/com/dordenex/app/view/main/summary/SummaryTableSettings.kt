/*
 * Supplies the summary table's default columns to ColumnSettingsManager and hands the callback
 * straight to that base class's constructor; all other settings behaviour comes from the base
 * class.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.SummaryColumn

class SummaryTableSettings(callback: ColumnSettingsManager.Callback2) : ColumnSettingsManager(callback) {

    /**
     * Twenty-one summary columns in list order, each paired with true, so every default entry
     * carries the same flag; what the Boolean means is decided by ColumnSettingsManager.
     */
    override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> = listOf(
        SummaryColumn.VIEWS to true,
        SummaryColumn.CLICKS to true,
        SummaryColumn.DIRECT_LINKS to true,
        SummaryColumn.CTR to true,
        SummaryColumn.REGS to true,
        SummaryColumn.REGS_CLICKS_RATIO to true,
        SummaryColumn.REGS_WITH_DEPOSIT to true,
        SummaryColumn.REG_WITH_DEPO_REGS_RATIO to true,
        SummaryColumn.TOTAL_NEW_DEPOSIT_AMOUNT to true,
        SummaryColumn.NEW_DEPOSITORS to true,
        SummaryColumn.ACCOUNTS_WITH_DEPOSITS to true,
        SummaryColumn.DEPOSIT_AMOUNT to true,
        SummaryColumn.PROFIT to true,
        SummaryColumn.NUMBERS_OF_DEPOSITS to true,
        SummaryColumn.ACTIVE_PLAYERS to true,
        SummaryColumn.AVERAGE_PROFIT_PER_PLAYER to true,
        SummaryColumn.BONUS_AMOUNT to true,
        SummaryColumn.COMMISSION_AMOUNT to true,
        SummaryColumn.CPA to true,
        SummaryColumn.REFERRAL_COMMISSION to true,
        SummaryColumn.OVERALL_COMMISSION to true
    )
}
