/*
 * Maps a column's string resource id to the comparator that orders PromoReportItems by that
 * column. The mapping is reachable both as comparatorFor and through invoke, so it can be passed
 * wherever a Function1 is expected. Ids missing from the table fall back to ZeroColumnComparator.
 */
package com.dordenex.app.presentation.reports.promomaterials

import a8.PromoReportItem
import com.dordenex.application_1xbet.R
import sc.BinaryAction
import sc.Function1

/**
 * Select comparator based on column id
 */
internal object ComparatorSelector : Function1<Int, BinaryAction<PromoReportItem, PromoReportItem, Int>> {

    /**
     * Matching uses R.string resource ids as column keys. For example, report_column_clicks yields
     * ClicksComparator and report_column_direct_link yields DirectLinkComparator. Any unlisted id,
     * including zero, reaches the else branch.
     */
    fun comparatorFor(columnId: Int): BinaryAction<PromoReportItem, PromoReportItem, Int> {
        return when (columnId) {
            R.string.id_media -> ColumnComparator11
            R.string.sub_id -> ColumnComparator17
            R.string.report_column_promo_type -> ColumnComparator18
            R.string.report_column_site_id -> ColumnComparator19
            R.string.report_column_site -> ColumnComparator20
            R.string.report_column_shows -> ColumnComparator21
            R.string.report_column_promo_name -> ColumnComparator16
            R.string.report_column_clicks -> ClicksComparator
            R.string.report_column_RS -> ColumnComparator12
            R.string.report_column_regs -> ColumnComparator02
            R.string.report_column_regs_with_deposit -> ColumnComparator05
            R.string.report_column_accounts_with_deposits -> ColumnComparator04
            R.string.report_column_CTR -> ColumnComparator01
            R.string.report_column_regs_clicks_ratio -> ColumnComparator03
            R.string.report_column_reg_with_depo_regs_ratio -> ColumnComparator07
            R.string.report_column_direct_link -> DirectLinkComparator
            R.string.new_depositors -> ColumnComparator06
            R.string.report_column_deposits_sum -> ColumnComparator08
            R.string.report_column_company_profit_total -> ColumnComparator10
            R.string.report_column_bonus_amount -> ColumnComparator09
            R.string.unique_installations -> ColumnComparator15
            R.string.commission_amount -> ColumnComparator14
            R.string.report_column_cpa -> ColumnComparator13
            else -> ZeroColumnComparator
        }
    }

    /**
     * invoke delegates to comparatorFor, so callers holding only the Function1 type get the same
     * choice.
     */
    override fun invoke(columnId: Int) = comparatorFor(columnId)
}
