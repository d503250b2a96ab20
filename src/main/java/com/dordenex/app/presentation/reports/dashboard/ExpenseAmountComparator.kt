/*
 * Orders two quick reports by ascending expense amount, giving the negative, zero or positive
 * result of compareTo.
 */
package com.dordenex.app.presentation.reports.dashboard

import report.QuickReport

object ExpenseAmountComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(element1: QuickReport, element2: QuickReport): Int {
        return element1.expenseAmount().compareTo(element2.expenseAmount())
    }
}
