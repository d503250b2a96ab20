/*
 * Supplies a ColumnSettingsManager with the default column set for the payments-list table. The
 * callback is passed straight to the base class, and the only thing this subclass adds is the list
 * returned by getDefaultColumns.
 */
package com.dordenex.app.view.main.historypayment

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.PaymentsListColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn

class PaymentsListTableSettings(callback: ColumnSettingsManager.Callback2) : ColumnSettingsManager(callback) {
    override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> {
        // Returns nine currency, period, amount and date columns in a fixed order, and each is
        // paired with true. Adding a PaymentsListColumn here puts it in the defaults the base
        // class works from.
        return listOf(
            PaymentsListColumn.CURRENCY to true,
            PaymentsListColumn.PERIOD to true,
            PaymentsListColumn.COMMISSION to true,
            PaymentsListColumn.PAYMENT to true,
            PaymentsListColumn.BONUSES to true,
            PaymentsListColumn.INCOME to true,
            PaymentsListColumn.TRANSFER to true,
            PaymentsListColumn.PAYMENT_DATE to true,
            PaymentsListColumn.AVAILABLE_SUM to true,
        )
    }
}
