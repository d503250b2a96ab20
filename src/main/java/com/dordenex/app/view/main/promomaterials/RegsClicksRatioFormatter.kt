/*
 * Formats regsClicksRatio as a whole percentage with the fraction dropped, so 33.9 becomes "33%";
 * a null ratio leaves only "%".
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

private object RegsClicksRatioFormatter : (PromoReport) -> String {
    override fun invoke(item: PromoReport): String = buildString {
        append(item.regsClicksRatio?.toInt() ?: "")
        append('%')
    }
}
