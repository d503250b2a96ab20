/*
 * Renders a row's installations count as text using the supplied NumberFormat, followed by a space
 * and the symbol for the currency code.
 */
package com.dordenex.app.presentation.reports.players

import java.text.NumberFormat
import sc.Function1
import w7.ReportItem
import y1.CurrencyUtils

class InstallationsFormatter(
    private val format: NumberFormat,
    private val currency: String
) : Function1<ReportItem, String> {
    override fun invoke(reportItem: ReportItem): String {
        return format.format(reportItem.installations) + " " + CurrencyUtils.getSymbol(currency)
    }
}
