/*
 * Orders QuickReports by CPA with nulls first. Equal or both-null values give 0, and otherwise
 * compareTo on the two values decides.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object CpaComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val cpa1 = p1.CPA) {
            p2.CPA -> 0
            null -> -1
            else -> p2.CPA?.let { cpa1.compareTo(it) } ?: 1
        }

}
