package com.dordenex.app.view.main.players

import com.dordenex.app.view.main.tablesettings.PlayersColumns
import com.dordenex.app.view.main.tablesettings.ReportColumn

/**
 * Same mapping as PlayersColumnFromStringRef: delegates each string to PlayersColumns.fromName.
 */
internal class ColumnFromStringRef(private val receiver: PlayersColumns.Companion) : Function1<String, ReportColumn> {
  public override fun invoke(p1: String): ReportColumn = receiver.fromName(p1)
}
