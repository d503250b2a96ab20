package com.dordenex.app.view.main.players

import com.dordenex.app.view.main.tablesettings.PlayersColumns
import com.dordenex.app.view.main.tablesettings.ReportColumn

/**
 * Same mapping as PlayersColumnFromStringRef: delegates each string to PlayersColumns.fromString.
 */
internal class ColumnFromStringRef(private val receiver: PlayersColumns.Companion) : Function1<String, ReportColumn> {
  public override fun invoke(p1: String): ReportColumn = receiver.fromString(p1)
}
