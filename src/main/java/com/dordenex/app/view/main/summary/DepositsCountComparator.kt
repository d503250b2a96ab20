/*
 * Orders QuickReports by depositsCount with nulls first. Null against 3 gives -1, 3 against null
 * gives 1, and equal counts give 0.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object DepositsCountComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val depositsCount1 = p1.depositsCount) {
            p2.depositsCount -> 0
            null -> -1
            else -> p2.depositsCount?.let { depositsCount1.compareTo(it) } ?: 1
        }

}
