/*
 * Holds the PlayersColumns companion it is given and passes each name through unchanged, returning
 * whatever fromName produces, unknown names included.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.view.main.tablesettings.PlayersColumns
import com.dordenex.app.view.main.tablesettings.ReportColumn

/**
 * Exposes PlayersColumns.fromName as a plain String-to-ReportColumn function value.
 */
internal class PlayersColumnFromStringRef(private val receiver: PlayersColumns.Companion) : Function1<String, ReportColumn> {
  public override fun invoke(p1: String): ReportColumn = receiver.fromName(p1)
}
