/*
 * Supplies a ColumnSettingsManager with the default columns for the payment-statuses table. The
 * callback goes unchanged to the base class.
 */
package com.dordenex.app.view.main.historypayment

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.PaymentsStatusesColumn
import com.dordenex.app.view.main.tablesettings.ReportColumn

class PaymentsStatusesTableSettings(callback: ColumnSettingsManager.Callback2) : ColumnSettingsManager(callback) {
    override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> {
        // Four columns in a fixed order: currency, date, payment and status, each paired with
        // true.
        return listOf(
            PaymentsStatusesColumn.CURRENCY to true,
            PaymentsStatusesColumn.DATE to true,
            PaymentsStatusesColumn.PAYMENT to true,
            PaymentsStatusesColumn.STATUS to true,
        )
    }
}
