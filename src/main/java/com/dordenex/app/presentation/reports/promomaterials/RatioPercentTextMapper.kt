/*
 * Formats ratioPercent like CtrPercentTextMapper: its toInt value then a percent sign, dropping
 * any fraction.
 */
package com.dordenex.app.presentation.reports.promomaterials

import a8.PromoReportItem
import sc.Function1

internal object RatioPercentTextMapper : Function1<PromoReportItem, String> {
    override fun invoke(promoReportItem: PromoReportItem) = promoReportItem.ratioPercent.toInt().toString() + "%"
}
