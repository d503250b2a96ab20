/*
 * Orders quick reports by net amount, which is income minus expense, in ascending order.
 */
package com.dordenex.app.presentation.reports.dashboard

import report.QuickReport

object NetAmountComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(element1: QuickReport, element2: QuickReport): Int {
        // With income 50 and expense 80 a report nets -30, so it sorts before a report that nets
        // 0.
        return (element1.incomeAmount() - element1.expenseAmount()).compareTo(element2.incomeAmount() - element2.expenseAmount())
    }
}
