/*
 * Maps a column's title string resource to the comparator used to order report rows by that
 * column. invoke only delegates to columnComparator, so both entry points return the same
 * comparator for the same id. Each comparator is a two-argument action that returns an ordering
 * Int.
 */
package com.dordenex.app.presentation.reports.players

import com.dordenex.application_1xbet.R
import sc.BinaryAction
import sc.Function1
import w7.ReportItem

internal object ColumnSorterSelector : Function1<Int, BinaryAction<ReportItem, ReportItem, Int>> {

    override fun invoke(input: Int): BinaryAction<ReportItem, ReportItem, Int> {
        return columnComparator(input)
    }

    // Picks the comparator for the column identified by its title string resource.
    fun columnComparator(columnString: Int): BinaryAction<ReportItem, ReportItem, Int> {
        // Matching is on resource ids, so each column must keep exactly one branch here. A title
        // with no branch, such as a newly added column, falls through to NoOpComparator.
        return when (columnString) {
            R.string.date_installation -> ReportComparableComparator
            R.string.report_column_site -> ReportTextThreeComparator
            R.string.id_media -> ReportIntThreeComparator
            R.string.sub_id -> ReportTextFourComparator
            R.string.click_id -> ReportTextTwoComparator
            R.string.hold_time -> ReportTextOneComparator
            R.string.report_column_site_id -> ReportIntTwoComparator
            R.string.player_id -> ReportIntFourComparator
            R.string.blocked -> ReportBooleanOneComparator
            R.string.report_column_registration_date -> ReportTextFiveComparator
            R.string.report_column_deposits_sum -> ReportDoubleSixComparator
            R.string.report_column_RS -> ReportDoubleThreeComparator
            R.string.report_column_bonus_amount -> ReportDoubleOneComparator
            // AmountsOfBetsComparator is the only comparator in this package, and it compares the
            // amountsOfBets field.
            R.string.report_column_amounts_of_bets -> AmountsOfBetsComparator
            R.string.unique_installations -> ReportIntOneComparator
            R.string.report_column_country -> ReportTextSixComparator
            R.string.report_column_company_profit_total -> ReportDoubleTwoComparator
            R.string.report_column_cpa -> ReportDoubleFourComparator
            R.string.commission_amount -> ReportDoubleFiveComparator
            else -> NoOpComparator
        }
    }
}
