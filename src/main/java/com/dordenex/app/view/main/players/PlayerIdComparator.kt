/*
 * Orders PlayersReport entries by playerId in ascending natural order, and a null playerId sorts
 * before any present id.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object PlayerIdComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Two null ids compare equal.
  left.playerId == right.playerId -> 0
  left.playerId == null -> -1
  right.playerId == null -> 1
  else -> left.playerId!!.compareTo(right.playerId!!)
}
}
