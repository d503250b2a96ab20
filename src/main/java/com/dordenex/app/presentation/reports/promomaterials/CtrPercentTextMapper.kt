/*
 * Formats ctrPercent as its toInt value plus a percent sign, dropping any fractional part.
 */
package com.dordenex.app.presentation.reports.promomaterials

import a8.PromoReportItem
import sc.Function1

internal object CtrPercentTextMapper : Function1<PromoReportItem, String> {
    override fun invoke(promoReportItem: PromoReportItem) = promoReportItem.ctrPercent.toInt().toString() + "%"
}
