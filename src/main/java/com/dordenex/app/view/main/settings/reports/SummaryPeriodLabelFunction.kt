/*
 * Labels a ReportPeriod with the string its stringId names, read through the observer's
 * labelFragment; null gives an empty string.
 */
package com.dordenex.app.view.main.settings.reports

import com.dordenex.app.common.ReportPeriod

class SummaryPeriodLabelFunction(private val observer: SummaryPeriodsSpinnerObserver<*>) : (Any?) -> String {
    override fun invoke(item: Any?): String =
        (item as ReportPeriod?)?.let { period ->
            observer.labelFragment.getString(period.stringId)
        } ?: ""
}
