/*
 * Passes a chosen date range, from date then to date, straight to the fragment's
 * periodPickListener.
 */
package com.dordenex.app.view.main.summary

import java.util.Date

class PeriodPickReference(private val fragment: SummaryFragment) :
    (Date, Date) -> Unit {
    override fun invoke(fromDate: Date, toDate: Date) {
        fragment.periodPickListener(fromDate, toDate)
    }
}
