/*
 * Produces an item's display string by passing its text() value through AmountFormatter.format.
 */
package com.dordenex.app.presentation.reports.players

import formatting.AmountFormatter
import reportmodel.ReportItem

object ReportItemTextMapper : Function1<ReportItem, String> {
    override fun invoke(p1: ReportItem): String {
        return AmountFormatter.format(p1.text())
    }
}
