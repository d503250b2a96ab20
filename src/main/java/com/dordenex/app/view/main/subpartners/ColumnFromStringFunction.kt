package com.dordenex.app.view.main.subpartners

import com.dordenex.app.view.main.tablesettings.ReportColumn
import com.dordenex.app.view.main.tablesettings.SubPartnersColumns

/**
 * Parses a [ReportColumn] from its string name via [SubPartnersColumns.Companion].
 */
class ColumnFromStringFunction(
    private val companion: SubPartnersColumns.Companion
) : (String) -> ReportColumn {

    /**
     * Passes the name unchanged to the companion, so unknown names are handled however fromName
     * handles them.
     */
    override fun invoke(name: String): ReportColumn =
        name.let { companion.fromName(it) }
}
