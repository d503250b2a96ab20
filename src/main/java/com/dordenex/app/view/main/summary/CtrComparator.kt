/*
 * Orders QuickReports by CTR with nulls first. Equal or both-null values give 0, and otherwise
 * compareTo on the two values decides.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object CtrComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val ctr1 = p1.CTR) {
            p2.CTR -> 0
            null -> -1
            else -> p2.CTR?.let { ctr1.compareTo(it) } ?: 1
        }

}
