/*
 * Orders two summaries by balance; the result is negative, zero or positive, as from compareTo.
 */
package com.dordenex.app.presentation.reports.summary.view

import model.SummaryModel

private object SummaryBalanceComparator : (SummaryModel, SummaryModel) -> Int {
    override fun invoke(first: SummaryModel, second: SummaryModel): Int {
        return first.balance.compareTo(second.balance)
    }
}
