/*
 * Shows CTR as a whole percentage with the fraction dropped, so 12.7 becomes "12%", and a null CTR
 * shows "0%".
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

private object CtrFormatter : (PromoReport) -> String {
    override fun invoke(item: PromoReport): String = buildString {
        append(item.CTR?.toInt() ?: 0)
        append('%')
    }
}
