/*
 * Orders PlayersReport entries by subId in ascending natural order, and a null subId sorts before
 * any present one.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object SubIdComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Two null values return 0.
  left.subId == right.subId -> 0
  left.subId == null -> -1
  right.subId == null -> 1
  else -> left.subId!!.compareTo(right.subId!!)
}
}
