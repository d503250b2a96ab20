/*
 * Passes a chosen period to the presenter's onPeriodSelected, so it can serve as a two-argument
 * function.
 */
package com.dordenex.app.presentation.reports.summary.view

import java.util.Date
import presenter.SummaryPresenter

private class PeriodSelectionRef(private val presenter: SummaryPresenter) :
    Function2<Date, Date, Unit> {
    fun selectPeriod(start: Date, end: Date) {
        presenter.onPeriodSelected(start, end)
    }

    /**
     * The first argument is the start date and the second is the end date.
     */
    override fun invoke(p1: Date, p2: Date) {
        selectPeriod(p1, p2)
    }
}
