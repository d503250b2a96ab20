/*
 * Returns a report's mediaName, or an empty string in its place when it is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object MediaNameText : (PromoReport) -> String {
    override fun invoke(report: PromoReport): String = report.mediaName.orEmpty()
}
