/*
 * Turns a report's mediaId into text, or an empty string when it is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object MediaIdText : (PromoReport) -> String {
    override fun invoke(report: PromoReport): String = report.mediaId?.let { it.toString() }.orEmpty()
}
