package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.view.main.tablesettings.PromoMaterialsColumns
import com.dordenex.app.view.main.tablesettings.ReportColumn

/**
 * Wraps the companion's fromName so it can be passed wherever a (String) -> ReportColumn is
 * expected.
 */
internal class ColumnFromStringReference(private val receiver: PromoMaterialsColumns.Companion)
    : (String) -> ReportColumn {
    override fun invoke(name: String): ReportColumn = receiver.fromName(name)
}
