/*
 * Turns a column name string into a ReportColumn by delegating to the PromoMaterialsColumns
 * companion's fromString, packaged as a Function1.
 */
package com.dordenex.app.presentation.reports.promomaterials

import com.dordenex.app.view.main.tablesettings.PromoMaterialsColumns
import sc.Function1
import w9.ReportColumn

internal class ColumnFromStringRef(
    private val receiver : PromoMaterialsColumns.Companion
): Function1<String, ReportColumn>{
    override operator fun invoke(name: String) = receiver.fromString(name)
}
