/*
 * Extracts a report row's registration date string exactly as stored, with no parsing or
 * formatting applied.
 */
package com.dordenex.app.presentation.reports.players

import sc.Function1
import w7.ReportItem

internal object RegistrationDateGetter : Function1<ReportItem, String> {
    override fun invoke(reportItem: ReportItem): String {
        return reportItem.registrationDate
    }
}
