/*
 * Adapts a ReportPeriodHandler into a (Date, Date) callback that passes both dates, in order, to
 * onPeriodSelected.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import java.util.Date
import presenter.ReportPeriodHandler

private class PeriodSelectedReference(private val receiver: ReportPeriodHandler) :
    (Date, Date) -> Unit {
    override fun invoke(p1: Date, p2: Date) {
        receiver.onPeriodSelected(p1, p2)
    }
}
