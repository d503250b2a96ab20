/*
 * Callback adapter that forwards the picked start and end dates unchanged, in that order, to
 * periodPickListener.
 */
package com.dordenex.app.view.main.fullreport

import java.util.Date

/**
 * Tanlangan davrni fragmentga uzatadi.
 */
internal class PeriodPickReference(
    private val fragment: FullReportFragment
) : (Date, Date) -> Unit {

    override fun invoke(dateFrom: Date, dateTo: Date) {
        fragment.periodPickListener(dateFrom, dateTo)
    }
}
