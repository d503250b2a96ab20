/*
 * Renders a PromoReportItem's regs count as plain text via toString.
 */
package com.dordenex.app.presentation.reports.promomaterials

import a8.PromoReportItem
import sc.Function1

internal object RegsTextMapper : Function1<PromoReportItem, String> {
    override fun invoke(promoReportItem: PromoReportItem) = promoReportItem.regs.toString()
}
