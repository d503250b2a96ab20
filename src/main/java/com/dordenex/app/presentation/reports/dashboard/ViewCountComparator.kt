/*
 * Orders two quick reports by ascending view count, giving the negative, zero or positive result
 * of compareTo.
 */
package com.dordenex.app.presentation.reports.dashboard

import report.QuickReport

object ViewCountComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(element1: QuickReport, element2: QuickReport): Int {
        return element1.viewCount().compareTo(element2.viewCount())
    }
}
