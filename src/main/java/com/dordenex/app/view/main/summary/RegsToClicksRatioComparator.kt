/*
 * Orders two reports by regsToClicksRatio: equal values, both null included, give 0, and null
 * sorts before any non-null ratio.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object RegsToClicksRatioComparator : (QuickReport, QuickReport) -> Int {

    override fun invoke(o1: QuickReport, o2: QuickReport): Int {
        val o1s = o1.regsToClicksRatio
        val o2s = o2.regsToClicksRatio
        return if (o1s == o2s) 0
        else if (o1s == null) -1
        else if (o2s == null) 1
        else o1s.compareTo(o2s)
    }
}
