/*
 * Orders two quick reports by ascending click count, giving the negative, zero or positive result
 * of compareTo.
 */
package com.dordenex.app.presentation.reports.dashboard

import report.QuickReport

object ClickCountComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(element1: QuickReport, element2: QuickReport): Int {
        return element1.clickCount().compareTo(element2.clickCount())
    }
}
