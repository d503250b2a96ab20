/*
 * Orders PlayersReport entries by mediaId in ascending natural order, and a null mediaId sorts
 * before any present one.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object MediaIdComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Two null ids return 0.
  left.mediaId == right.mediaId -> 0
  left.mediaId == null -> -1
  right.mediaId == null -> 1
  else -> left.mediaId!!.compareTo(right.mediaId!!)
}
}
