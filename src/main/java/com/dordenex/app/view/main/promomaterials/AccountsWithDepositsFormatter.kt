/*
 * Renders a report's accountsWithDeposits value as text, or an empty string when it is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

internal object AccountsWithDepositsFormatter : (PromoReport) -> String {
    override fun invoke(item: PromoReport): String = item.accountsWithDeposits?.toString() ?: ""
}
