/*
 * A comparator that treats every pair of QuickReports as equal by always returning 0.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object ZeroComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int {
        return 0
    }

}
