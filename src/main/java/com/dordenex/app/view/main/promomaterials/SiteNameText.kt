/*
 * Returns a report's siteName, or an empty string in its place when it is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object SiteNameText : (PromoReport) -> String {
    override fun invoke(report: PromoReport): String = report.siteName.orEmpty()
}
