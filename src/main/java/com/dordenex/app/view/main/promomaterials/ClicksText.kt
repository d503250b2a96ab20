/*
 * Turns a report's clicks value into text, or an empty string when it is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object ClicksText : (PromoReport) -> String {
    override fun invoke(report: PromoReport): String = report.clicks?.let { it.toString() }.orEmpty()
}
