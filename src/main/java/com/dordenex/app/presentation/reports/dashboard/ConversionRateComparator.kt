/*
 * Orders two quick reports by ascending conversion rate, giving the negative, zero or positive
 * result of compareTo.
 */
package com.dordenex.app.presentation.reports.dashboard

import report.QuickReport

object ConversionRateComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(element1: QuickReport, element2: QuickReport): Int {
        return element1.conversionRate().compareTo(element2.conversionRate())
    }
}
