/*
 * Ignores the report and always returns an empty string, whatever its contents.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object EmptyStatText : (PromoReport) -> String {
    override fun invoke(report: PromoReport): String = ""
}
