/*
 * Orders QuickReports by bonus with nulls first. Two equal or two null bonuses give 0, and
 * otherwise compareTo decides.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object BonusComparator : (QuickReport, QuickReport) -> Int {

    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val bonus1 = p1.bonus) {
            p2.bonus -> 0
            null -> -1
            else -> p2.bonus?.let { bonus1.compareTo(it) } ?: 1
        }

}
