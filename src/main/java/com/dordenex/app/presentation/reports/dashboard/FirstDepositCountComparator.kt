/*
 * Orders two quick reports by ascending first-deposit count, giving the negative, zero or positive
 * result of compareTo.
 */
package com.dordenex.app.presentation.reports.dashboard

import report.QuickReport

object FirstDepositCountComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(element1: QuickReport, element2: QuickReport): Int {
        return element1.firstDepositCount().compareTo(element2.firstDepositCount())
    }
}
