/*
 * Supplies the ColumnSettingsManager with the starting column list for the promo code table,
 * passing the listener straight through.
 */
package com.dordenex.app.view.main.promocodes

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.PromoCodeColumn

class PromoCodeTableSettings(listener: ColumnSettingsManager.Callback2) : ColumnSettingsManager(listener) {
    override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> {
        // The columns come in this order, site, currency and promo code, and each is paired with
        // true.
        return listOf(
                PromoCodeColumn.SITE to true,
                PromoCodeColumn.CURRENCY to true,
                PromoCodeColumn.PROMO_CODE to true
        )
    }
}
