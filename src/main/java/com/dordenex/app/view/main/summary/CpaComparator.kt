package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

/**
 * Null cpa sorts before any value; two nulls compare equal.
 */
object CpaComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val cpa1 = p1.cpa) {
            p2.cpa -> 0
            null -> -1
            else -> p2.cpa?.let { cpa1.compareTo(it) } ?: 1
        }

}
