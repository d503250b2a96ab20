/*
 * Checks the players report's rules without a running screen. For every sortable column,
 * ComparatorFactory, given that column's string resource id, must order rows by that column's
 * field, with a missing value first. Each text cell formatter must print its own field, or an
 * empty string when the field is missing. Each row builder sets only one field, so a comparator or
 * formatter that reads a different field sees only default values and fails.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport
import com.dordenex.application_1xbet.R
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

class PlayersRulesTest {
    /** Each sortable column orders rows by its own field, a missing value first. */
    @Test
    fun eachColumnSortsByItsFieldWithNullsFirst() {
        // Each entry maps a column's resource id to a builder that fills just that column's field
        // from an Int, or leaves it null. Text columns add a prefix, so 2, 5 and 7 become "s2",
        // "s5" and "s7". Plain string ordering sorts these single digits the same way as the
        // numbers.
        val columns = mapOf<Int, (Int?) -> PlayersReport>(
            R.string.__report_column_site to { PlayersReport(siteName = it?.let { "s$it" }) },
            R.string.__report_column_country to { PlayersReport(country = it?.let { "c$it" }) },
            R.string.__report_column_registration_date to { PlayersReport(registrationDate = it?.let { Date(it * 1000L) }) },
            R.string.__player_id to { PlayersReport(playerId = it) },
            R.string.__sub_id to { PlayersReport(subId = it?.let { "u$it" }) },
            R.string.__id_media to { PlayersReport(mediaId = it) },
            R.string.__report_column_site_id to { PlayersReport(siteId = it) },
            R.string.__report_column_deposits_sum to { PlayersReport(depositAmount = it?.toDouble()) },
            R.string.__report_column_amounts_of_bets to { PlayersReport(betsAmount = it?.toDouble()) },
            R.string.__report_column_bonus_amount to { PlayersReport(bonusAmount = it?.toDouble()) },
            R.string.report_column_RS to { PlayersReport(rs = it?.toDouble()) },
            R.string.__commission_amount to { PlayersReport(commissionAmount = it?.toDouble()) },
            R.string.__report_column_cpa to { PlayersReport(cpa = it?.toDouble()) },
            R.string.__report_column_company_profit_total to { PlayersReport(companyProfit = it?.toDouble()) },
        )
        columns.forEach { (id, row) ->
            val sorted = listOf(row(5), row(null), row(2), row(7)).sortedWith(ComparatorFactory(id))
            // The column's resource id is the assertion message, so a failure names the column
            // that sorted wrongly. The input order 5, null, 2, 7 means neither an unsorted nor a
            // reversed result can match.
            assertEquals(id.toString(), listOf(row(null), row(2), row(5), row(7)), sorted)
        }
    }

    /** The table's text cells show their own field, and an empty cell (never "null") when it is missing. */
    @Test
    fun textCellsShowTheirFieldOrNothing() {
        // One pattern parses the fixture date and also formats the day part, so the expected cell
        // is that day at local midnight: "2024-03-05 00:00".
        val day = SimpleDateFormat("yyyy-MM-dd")
        val registered = RegistrationDateFormatter(day, SimpleDateFormat("HH:mm"))
        val filled = PlayersReport(playerId = 9001, siteId = 11, siteName = "site", mediaId = 77, subId = "sub", country = "Poland",
            registrationDate = day.parse("2024-03-05"))
        // The formatters are map keys and are called as functions of a report. Each must give its
        // field's text for the filled report and "" for a default one.
        val cells = mapOf(PlayerIdFormatter to "9001", SiteIdMapper to "11", SiteNameMapper to "site", MediaIdMapper to "77",
            SubIdMapper to "sub", CountryNameExtractor to "Poland", registered to "2024-03-05 00:00")
        cells.forEach { (format, text) ->
            assertEquals(text, format(filled))
            assertEquals("", format(PlayersReport()))
        }
        // a non-positive timestamp counts as no date
        assertEquals("", registered(PlayersReport(registrationDate = Date(0))))
    }
}
