/*
 * Reads a report row's textValue unchanged, exposed as a one-argument function object.
 */
package com.dordenex.app.presentation.reports.players

import sc.Function1
import w7.ReportItem

internal object TextValueGetter : Function1<ReportItem, String> {
    override fun invoke(reportItem: ReportItem): String {
        return reportItem.textValue
    }
}
