/*
 * Renders a report's regsWithDeposits value as text, or an empty string when it is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object RegsWithDepositsFormatter : (PromoReport) -> String {
    override fun invoke(item: PromoReport): String = item.regsWithDeposits?.toString() ?: ""
}
