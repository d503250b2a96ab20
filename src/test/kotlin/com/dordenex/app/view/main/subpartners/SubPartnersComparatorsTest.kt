/*
 * Checks that ColumnComparatorSelector.comparatorFor sorts by the right field for each sortable
 * sub-partner column. A factory per column builds rows with only that field set. Shuffled rows
 * must then sort with the null row first and the values rising. Commission has no field of its
 * own, so it gets its own case with two fields.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData
import com.dordenex.application_1xbet.R
import org.junit.Assert.assertEquals
import org.junit.Test

class SubPartnersComparatorsTest {
    /** Each sortable column orders rows by its own field, a missing value first. */
    @Test
    fun eachColumnSortsByItsFieldWithNullsFirst() {
        // The site factory writes the number as "s2", "s5" or "s7", which sort as text in the same
        // order as the numbers. Money columns get the number as a Double.
        val columns = mapOf<Int, (Int?) -> SubAffiliateData>(
            R.string.__report_column_sub_partner_id to { SubAffiliateData(valnovikId = it) },
            R.string.__report_column_site to { SubAffiliateData(siteName = it?.let { "s$it" }) },
            R.string.__report_column_sub_partner_level to { SubAffiliateData(subPartnerLevel = it) },
            R.string.__report_column_percent to { SubAffiliateData(percent = it) },
            R.string.__report_column_shows to { SubAffiliateData(views = it) },
            R.string.__report_column_clicks to { SubAffiliateData(clicks = it) },
            R.string.__report_column_direct_link to { SubAffiliateData(directLinks = it) },
            R.string.__report_column_regs to { SubAffiliateData(registrations = it) },
            R.string.__report_column_regs_with_deposit to { SubAffiliateData(regsWithDeposit = it) },
            R.string.__total_new_deposit_amount to { SubAffiliateData(depositsSumWhoRegister = it?.toDouble()) },
            R.string.__report_column_profit to { SubAffiliateData(profit = it?.toDouble()) },
            R.string.__report_column_cpa to { SubAffiliateData(cpa = it?.toDouble()) },
            R.string.__report_column_cpa_and_comission to { SubAffiliateData(cpaWithCommission = it?.toDouble()) },
        )
        columns.forEach { (id, row) ->
            val sorted = listOf(row(5), row(null), row(2), row(7)).sortedWith(ColumnComparatorSelector.comparatorFor(id))
            // The column id is the failure message. Each row() call builds a new object, so the
            // lists match by equality, not identity.
            assertEquals(id.toString(), listOf(row(null), row(2), row(5), row(7)), sorted)
        }
        // commission = (cpa + commission) − cpa
        val commission = ColumnComparatorSelector.comparatorFor(R.string.__report_column_commission)
        val rows = listOf(SubAffiliateData(cpa = 1.0, cpaWithCommission = 9.0), SubAffiliateData(cpa = 5.0, cpaWithCommission = 7.0))
        // Commissions are 9 − 1 = 8 and 7 − 5 = 2, so rising order reverses the list. Sorting by
        // cpa alone would keep it unchanged.
        assertEquals(rows.reversed(), rows.sortedWith(commission))
    }
}
