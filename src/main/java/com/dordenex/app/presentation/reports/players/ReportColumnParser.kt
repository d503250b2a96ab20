/*
 * Converts a column name string into a ReportColumn by delegating to fromString on the
 * PlayersColumns companion passed in at construction.
 */
package com.dordenex.app.presentation.reports.players

import com.dordenex.app.view.main.tablesettings.PlayersColumns
import sc.Function1
import w9.ReportColumn

internal class ReportColumnParser(private val companion: PlayersColumns.Companion) :
    Function1<String, ReportColumn> {

    override fun invoke(input: String): ReportColumn {
        return companion.fromString(input)
    }
}
