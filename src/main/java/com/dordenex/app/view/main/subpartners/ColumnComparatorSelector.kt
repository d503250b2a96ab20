package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData
import com.dordenex.application_1xbet.R

/**
 * Maps column titles to corresponding reports comparators.
 */
object ColumnComparatorSelector {
    /**
     * Keyed by the column title's string resource id, not by a column enum. Any unlisted id gets
     * NoSortComparator, so a new column needs an entry here to get its own ordering.
     */
    fun comparatorFor(stringRes: Int): (SubAffiliateData, SubAffiliateData) -> Int = when (stringRes) {
        R.string.__report_column_clicks -> ClicksComparator
        R.string.__report_column_commission -> NetCpaComparator
        R.string.__report_column_cpa -> CpaComparator
        R.string.__report_column_cpa_and_comission -> CpaWithCommissionComparator
        R.string.__report_column_direct_link -> DirectLinksComparator
        R.string.__report_column_percent -> PercentComparator
        R.string.__report_column_profit -> ProfitComparator
        R.string.__report_column_regs -> RegistrationsComparator
        R.string.__report_column_regs_with_deposit -> RegsWithDepositComparator
        R.string.__report_column_shows -> ViewsComparator
        R.string.__report_column_site -> SiteNameComparator
        R.string.__report_column_sub_partner_id -> AffiliateIdComparator
        R.string.__report_column_sub_partner_level -> SubPartnerLevelComparator
        R.string.__total_new_deposit_amount -> DepositsSumWhoRegisterComparator
        else -> NoSortComparator
    }
}
