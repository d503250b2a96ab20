/*
 * Orders QuickReports by profit with nulls first. Equal or both-null values give 0, and two
 * present values are ordered by compareTo.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object ProfitComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val profit1 = p1.profit) {
            p2.profit -> 0
            null -> -1
            else -> p2.profit?.let { profit1.compareTo(it) } ?: 1
        }

}
