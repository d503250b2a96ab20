/*
 * Formats a report's regsWithDepositsAndRegsRatio as a whole-number percent, and toInt drops any
 * fraction, so 42.9 gives "42%". A null ratio still yields "%".
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object RegsRatioPercentText : (PromoReport) -> String {
    override fun invoke(report: PromoReport): String =
        "${report.regsWithDepositsAndRegsRatio?.let { it.toInt().toString() }.orEmpty()}%"
}
