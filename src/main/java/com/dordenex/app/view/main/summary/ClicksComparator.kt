/*
 * Orders QuickReports by clicks with nulls first. Equal or both-null values give 0, and two
 * present values are ordered by compareTo.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object ClicksComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val clicks1 = p1.clicks) {
            p2.clicks -> 0
            null -> -1
            else -> p2.clicks?.let { clicks1.compareTo(it) } ?: 1
        }

}
