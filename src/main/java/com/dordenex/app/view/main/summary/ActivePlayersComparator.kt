/*
 * Orders QuickReports by activePlayers with nulls first. For example, null against 5 gives -1, 5
 * against null gives 1, and null against null gives 0.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object ActivePlayersComparator : (QuickReport, QuickReport) -> Int {

    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val activePlayers1 = p1.activePlayers) {
            p2.activePlayers -> 0
            null -> -1
            else -> p2.activePlayers?.let { activePlayers1.compareTo(it) } ?: 1
        }

}
