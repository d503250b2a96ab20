/*
 * Turns a column name string into a ReportColumn by delegating to PromoCodeColumn.fromString.
 */
package com.dordenex.app.presentation.promo

import com.dordenex.app.view.main.tablesettings.PromoCodeColumn
import w9.ReportColumn

object ColumnResolver {
    fun resolve(src: String): ReportColumn {
        return PromoCodeColumn.fromString(src)
    }
}
