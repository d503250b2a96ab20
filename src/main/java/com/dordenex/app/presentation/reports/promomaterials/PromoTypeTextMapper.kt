/*
 * Renders a PromoReportItem's promoType as cell text through its own toString.
 */
package com.dordenex.app.presentation.reports.promomaterials

import a8.PromoReportItem
import sc.Function1

internal object PromoTypeTextMapper : Function1<PromoReportItem, String> {
    override fun invoke(promoReportItem: PromoReportItem) = promoReportItem.promoType.toString()
}
