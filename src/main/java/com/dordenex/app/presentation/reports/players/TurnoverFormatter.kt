/*
 * Renders a row's turnover as text: the value formatted by the supplied NumberFormat, a space,
 * then the symbol for the currency code.
 */
package com.dordenex.app.presentation.reports.players

import java.text.NumberFormat
import sc.Function1
import w7.ReportItem
import y1.CurrencyUtils

class TurnoverFormatter(
    private val format: NumberFormat,
    private val currency: String
) : Function1<ReportItem, String> {
    override fun invoke(reportItem: ReportItem): String {
        return "${format.format(reportItem.turnover)} ${CurrencyUtils.getSymbol(currency)}"
    }
}
