/*
 * Returns a report's subId, or an empty string in its place when it is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object SubIdText : (PromoReport) -> String {
    override fun invoke(report: PromoReport): String = report.subId.orEmpty()
}
