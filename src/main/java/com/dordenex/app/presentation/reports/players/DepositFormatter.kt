/*
 * Renders a row's deposits as text: the amount formatted by the supplied NumberFormat, a space,
 * then the symbol for the given currency code.
 */
package com.dordenex.app.presentation.reports.players

import java.text.NumberFormat
import sc.Function1
import w7.ReportItem
import y1.CurrencyUtils

class DepositFormatter(
    private val format: NumberFormat,
    private val currency: String
) : Function1<ReportItem, String> {
    override fun invoke(reportItem: ReportItem): String {
        return format.format(reportItem.deposits) + " " + CurrencyUtils.getSymbol(currency)
    }
}
