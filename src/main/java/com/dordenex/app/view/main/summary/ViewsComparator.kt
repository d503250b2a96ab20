/*
 * Orders QuickReports by views with nulls first. Equal or both-null values give 0, and otherwise
 * compareTo decides.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object ViewsComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =

        when (val views1 = p1.views) {
            p2.views -> 0
            null -> -1
            else -> p2.views?.let { views1.compareTo(it) } ?: 1
        }

}
