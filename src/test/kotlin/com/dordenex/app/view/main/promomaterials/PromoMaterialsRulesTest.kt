/*
 * Checks two sets of promo-materials report rules under Robolectric with a bare Application. The
 * first is the comparator ComparatorProvider.comparatorFor returns for each sortable column's
 * string id. The second is the cell formatter PromoMaterialsFragment.createFormatter returns for
 * each column. Sorting is tested on rows that differ in one field only and must come out as the
 * null first, then ascending. Formatting is tested on one filled report and one empty report,
 * giving a pair of texts per column.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PromoMaterialsRulesTest {
    /** Each sortable column orders rows by its own field, a missing value first. */
    @Test
    fun eachColumnSortsByItsFieldWithNullsFirst() {
        // Text columns add a prefix to the number, so 2, 5 and 7 become "u2", "u5" and "u7", which
        // string comparison orders like the digits. Count fields take the Int and ratio or money
        // fields take it as a Double, with null left as null.
        val columns = mapOf<Int, (Int?) -> PromoReport>(
            R.string.__sub_id to { PromoReport(subId = it?.let { "u$it" }) },
            R.string.__id_media to { PromoReport(mediaId = it) },
            R.string.__report_column_promo_name to { PromoReport(mediaName = it?.let { "m$it" }) },
            R.string.__report_column_promo_type to { PromoReport(mediaTypeName = it?.let { "t$it" }) },
            R.string.__report_column_site_id to { PromoReport(siteId = it) },
            R.string.__report_column_site to { PromoReport(siteName = it?.let { "s$it" }) },
            R.string.__report_column_shows to { PromoReport(views = it) },
            R.string.__report_column_clicks to { PromoReport(clicks = it) },
            R.string.__report_column_direct_link to { PromoReport(directLinks = it) },
            R.string.report_column_CTR to { PromoReport(CTR = it?.toDouble()) },
            R.string.__report_column_regs to { PromoReport(regs = it) },
            R.string.__report_column_regs_clicks_ratio to { PromoReport(regsClicksRatio = it?.toDouble()) },
            R.string.__report_column_accounts_with_deposits to { PromoReport(accountsWithDeposits = it) },
            R.string.__report_column_regs_with_deposit to { PromoReport(regsWithDeposits = it) },
            R.string.__new_depositors to { PromoReport(newDepositors = it) },
            R.string.__report_column_reg_with_depo_regs_ratio to { PromoReport(regsWithDepositsAndRegsRatio = it?.toDouble()) },
            R.string.__report_column_deposits_sum to { PromoReport(depositsAmount = it?.toDouble()) },
            R.string.__report_column_bonus_amount to { PromoReport(bonusAmount = it?.toDouble()) },
            R.string.__report_column_company_profit_total to { PromoReport(companyProfitTotal = it?.toDouble()) },
            R.string.report_column_RS to { PromoReport(RS = it?.toDouble()) },
            R.string.__report_column_cpa to { PromoReport(CPA = it?.toDouble()) },
            R.string.__commission_amount to { PromoReport(commissionAmount = it?.toDouble()) },
        )
        // The input order 5, null, 2, 7 puts neither the null nor the smallest value first, so an
        // unsorted or reversed result cannot pass. The column's resource id is the failure
        // message.
        columns.forEach { (id, row) ->
            val sorted = listOf(row(5), row(null), row(2), row(7)).sortedWith(ComparatorProvider.comparatorFor(id))
            assertEquals(id.toString(), listOf(row(null), row(2), row(5), row(7)), sorted)
        }
    }

    /** Cells as the table formats them: ratios scaled to percent, text columns blank when missing. */
    @Test
    fun cellsFormatTheirOwnField() {
        // The formatters come from a fragment that is constructed but never attached. The bound
        // reference is called with each column id below.
        val format = PromoMaterialsFragment()::createFormatter
        // clicks is 0 while CTR is set on its own, so the expected CTR cell shows that the
        // formatter prints the CTR field rather than working it out from clicks and views.
        val filled = PromoReport(mediaId = 7, mediaName = "banner", subId = "sub", mediaTypeName = "Banner", siteId = 11, siteName = "site",
            views = 900, clicks = 0, directLinks = 3, regs = 4, CTR = 0.1234, regsClicksRatio = 12.5, regsWithDepositsAndRegsRatio = 0.075)
        // Each pair is the filled report's text and then the empty report's text. CTR 0.1234
        // becomes "12.34 %" and the ratio 0.075 becomes "7.50 %", both scaled by 100.
        // regsClicksRatio 12.5 is printed as "12.50" with no scaling and no sign. Missing ids,
        // names and counts give "", and missing ratios give a zero.
        val cells = mapOf(
            R.string.__id_media to ("7" to ""), R.string.__report_column_promo_name to ("banner" to ""),
            R.string.__sub_id to ("sub" to ""), R.string.__report_column_promo_type to ("Banner" to ""),
            R.string.__report_column_site_id to ("11" to ""), R.string.__report_column_site to ("site" to ""),
            R.string.__report_column_shows to ("900" to ""), R.string.__report_column_clicks to ("0" to ""),
            R.string.__report_column_direct_link to ("3" to ""), R.string.__report_column_regs to ("4" to ""),
            R.string.report_column_CTR to ("12.34 %" to "0 %"),
            R.string.__report_column_regs_clicks_ratio to ("12.50" to "0.00"), // the server sends this one in percent
            R.string.__report_column_reg_with_depo_regs_ratio to ("7.50 %" to "0.00 %"),
        )
        // Each formatter is called once for the filled report and once for an empty one, and the
        // pair is compared as a whole, with the column's resource id as the failure message.
        cells.forEach { (id, texts) -> assertEquals(id.toString(), texts, format(id)(filled) to format(id)(PromoReport())) }
        // A NaN CTR must print the same as a missing one, "0 %", not as "NaN".
        assertEquals("0 %", format(R.string.report_column_CTR)(PromoReport(CTR = Double.NaN)))
    }
}
