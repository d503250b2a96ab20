/*
 * Orders QuickReports by overallCommission with nulls first. Equal or both-null values give 0, a
 * null p1 gives -1 and a null p2 gives 1.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object OverallCommissionComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val overallCommission1 = p1.overallCommission) {
            p2.overallCommission -> 0
            null -> -1
            else -> p2.overallCommission?.let { overallCommission1.compareTo(it) } ?: 1
        }

}
