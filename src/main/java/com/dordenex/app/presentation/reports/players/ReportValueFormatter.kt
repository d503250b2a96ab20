/*
 * Renders an item's value() with the injected NumberFormat, then a single space and the currency
 * string as CurrencyFormatter formats it.
 */
package com.dordenex.app.presentation.reports.players

import formatting.CurrencyFormatter
import java.text.NumberFormat
import reportmodel.ReportItem

class ReportValueFormatter(private val format: NumberFormat, private val currency: String) : Function1<ReportItem, String> {
    override fun invoke(p1: ReportItem): String {
        return "${format.format(p1.value())} ${CurrencyFormatter.format(currency)}"
    }
}
