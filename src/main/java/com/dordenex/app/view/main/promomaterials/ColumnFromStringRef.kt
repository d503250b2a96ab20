package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.view.main.tablesettings.PromoMaterialsColumns
import com.dordenex.app.view.main.tablesettings.ReportColumn

internal class ColumnFromStringRef(val receiver: PromoMaterialsColumns.Companion) :
    (String) -> ReportColumn {
    /**
     * Delegates to fromName, so unknown names behave however fromName handles them.
     */
    override fun invoke(name: String): ReportColumn = receiver.fromName(name)
}
