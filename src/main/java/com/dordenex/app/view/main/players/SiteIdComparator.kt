/*
 * Orders PlayersReport entries by siteId in ascending natural order, and a null siteId sorts
 * before any present id.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object SiteIdComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Two null ids return 0.
  left.siteId == right.siteId -> 0
  left.siteId == null -> -1
  right.siteId == null -> 1
  else -> left.siteId!!.compareTo(right.siteId!!)
}
}
