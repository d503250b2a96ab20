/*
 * Renders a report's newDepositors as its string form, or an empty string when the value is
 * absent.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object NewDepositorsFormatter : (PromoReport) -> String {
    override fun invoke(promo: PromoReport): String {
        return promo.newDepositors?.toString() ?: ""
    }
}
