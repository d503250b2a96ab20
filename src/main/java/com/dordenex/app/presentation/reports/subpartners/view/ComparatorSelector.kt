/*
 * Picks how SubPartnerModel rows are ordered from the string resource ID of a column title, so a
 * caller holding only a header's title resource can sort by that column. The lookup is one when
 * over resource IDs, and each branch returns a stateless singleton comparator. An ID not listed
 * gets NoOpComparator, which returns 0 for every pair.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import com.dordenex.application_1xbet.R
import model.SubPartnerModel

/**
 * Selector that chooses the appropriate comparator based on column title resource.
 *
 * @param titleResId String resource ID of the column title
 * @return Comparator for the specified column, or [NoOpComparator] if unsupported
 */
internal object ComparatorSelector :
    (Int) -> ((SubPartnerModel, SubPartnerModel) -> Int) {
    fun selectComparator(titleResId: Int): (SubPartnerModel, SubPartnerModel) -> Int {
        return when (titleResId) {
            R.string.report_column_sub_partner_id ->
                SubPartnerIdComparator

            // Site is the one field compared ignoring case, so "abc" and "ABC" tie at 0.
            R.string.report_column_site ->
                SiteComparator

            R.string.report_column_sub_partner_level ->
                SubPartnerLevelComparator

            R.string.report_column_registration_site_id ->
                RegistrationSiteIdComparator

            R.string.report_column_registration_date ->
                RegistrationDateComparator

            R.string.report_column_regs ->
                RegsComparator

            R.string.report_column_regs_with_deposit ->
                RegsWithDepositComparator

            R.string.report_column_shows ->
                ShowsComparator

            R.string.report_column_clicks ->
                ClicksComparator

            R.string.report_column_percent ->
                PercentComparator

            R.string.report_column_direct_link ->
                DirectLinkComparator

            R.string.report_column_cpa ->
                CpaComparator

            R.string.report_column_referral_commission ->
                ReferralCommissionComparator

            R.string.report_column_profit ->
                ProfitComparator

            // This branch keys on total_new_deposit_amount rather than a report_column_ ID, so
            // that column sorts only if it uses this exact resource as its title.
            R.string.total_new_deposit_amount ->
                TotalNewDepositAmountComparator

            else -> NoOpComparator
        }
    }

    /**
     * Lets the object stand in wherever an (Int) -> comparator function is expected, and both
     * entry points give the same result.
     */
    override fun invoke(p1: Int): (SubPartnerModel, SubPartnerModel) -> Int {
        return selectComparator(p1)
    }
}
