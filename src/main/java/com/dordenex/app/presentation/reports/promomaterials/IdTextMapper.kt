/*
 * Renders a PromoReportItem's id as text using toString, with no extra formatting.
 */
package com.dordenex.app.presentation.reports.promomaterials

import a8.PromoReportItem
import sc.Function1

internal object IdTextMapper : Function1<PromoReportItem, String> {
    override fun invoke(promoReportItem: PromoReportItem) = promoReportItem.id.toString()
}
