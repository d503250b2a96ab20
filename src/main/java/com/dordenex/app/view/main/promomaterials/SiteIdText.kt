/*
 * Turns a report's siteId into text, or an empty string when it is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object SiteIdText : (PromoReport) -> String {
    override fun invoke(report: PromoReport): String = report.siteId?.let { it.toString() }.orEmpty()
}
