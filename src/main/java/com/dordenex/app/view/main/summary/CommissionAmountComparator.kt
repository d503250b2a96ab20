/*
 * Orders QuickReports by commissionAmount with nulls first. Matching values give 0, a null p1
 * gives -1 and a null p2 gives 1.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object CommissionAmountComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val commissionAmount1 = p1.commissionAmount) {
            p2.commissionAmount -> 0
            null -> -1
            else -> p2.commissionAmount?.let { commissionAmount1.compareTo(it) } ?: 1
        }

}
