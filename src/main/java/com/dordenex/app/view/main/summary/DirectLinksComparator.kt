/*
 * Orders QuickReports by directLinks with nulls first. Null against 2 gives -1, 2 against null
 * gives 1, and equal values give 0.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object DirectLinksComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val directLinks1 = p1.directLinks) {
            p2.directLinks -> 0
            null -> -1
            else -> p2.directLinks?.let { directLinks1.compareTo(it) } ?: 1
        }

}
