/*
 * Supplies the promo-materials report's default columns to the shared ColumnSettingsManager, and
 * passes the given callback straight to the base class. Each column is paired with a Boolean flag.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.view.main.tablesettings.ColumnSettingsManager
import com.dordenex.app.view.main.tablesettings.PromoMaterialsColumns
import com.dordenex.app.view.main.tablesettings.ReportColumn

class PromoMaterialsColumnSettings(callback: ColumnSettingsManager.Callback2) : ColumnSettingsManager(callback) {
    /**
     * Lists 22 columns in order, 7 of them flagged true: media ID, sub ID, regs, accounts with
     * deposits, deposit amount, company profit total and commission amount. The expression body
     * builds a new list on every call.
     */
    override fun getDefaultColumns(): List<Pair<ReportColumn, Boolean>> = listOf(
        PromoMaterialsColumns.MEDIA_ID to true,
        PromoMaterialsColumns.PROMO_NAME to false,
        PromoMaterialsColumns.SUB_ID to true,

        PromoMaterialsColumns.PROMO_TYPE to false,
        PromoMaterialsColumns.SITE_ID to false,
        PromoMaterialsColumns.SITE to false,

        PromoMaterialsColumns.VIEWS to false,
        PromoMaterialsColumns.CLICKS to false,
        PromoMaterialsColumns.DIRECT_LINK to false,
        PromoMaterialsColumns.CTR to false,
        PromoMaterialsColumns.REGS to true,

        PromoMaterialsColumns.REGS_CLICKS_RATIO to false,
        PromoMaterialsColumns.ACCOUNTS_WITH_DEPOSITS to true,

        PromoMaterialsColumns.REGS_WITH_DEPOSIT to false,
        PromoMaterialsColumns.NEW_DEPOSITORS to false,
        PromoMaterialsColumns.REG_WITH_DEPO_REGS_RATIO to false,
        PromoMaterialsColumns.DEPOSIT_AMOUNT to true,

        PromoMaterialsColumns.BONUS_AMOUNT to false,
        PromoMaterialsColumns.COMPANY_PROFIT_TOTAL to true,
        PromoMaterialsColumns.RS to false,
        PromoMaterialsColumns.CPA to false,

        PromoMaterialsColumns.COMISSION_AMOUNT to true
    )
}
