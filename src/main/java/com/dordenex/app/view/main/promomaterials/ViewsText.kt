/*
 * Turns a report's views value into text, or an empty string when it is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object ViewsText : (PromoReport) -> String {
    override fun invoke(report: PromoReport): String = report.views?.let { it.toString() }.orEmpty()
}
