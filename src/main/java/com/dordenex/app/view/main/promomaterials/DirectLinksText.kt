/*
 * Turns a report's directLinks value into text, or an empty string when it is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object DirectLinksText : (PromoReport) -> String {
    override fun invoke(report: PromoReport): String = report.directLinks?.let { it.toString() }.orEmpty()
}
