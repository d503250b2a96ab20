/*
 * Orders two QuickReports by activePlayersAverageProfit with nulls first. Equal values, including
 * two nulls, give 0, a null p1 gives -1 and a null p2 gives 1.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object ActivePlayersAverageProfitComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val activePlayersAverageProfit1 = p1.activePlayersAverageProfit) {
            p2.activePlayersAverageProfit -> 0
            null -> -1
            else -> p2.activePlayersAverageProfit?.let { activePlayersAverageProfit1.compareTo(it) } ?: 1
        }

}
