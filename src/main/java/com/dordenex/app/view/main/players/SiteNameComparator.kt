/*
 * Orders PlayersReport entries by siteName in ascending natural order, and a null name sorts
 * before any present name.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object SiteNameComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Two null names compare equal.
  left.siteName == right.siteName -> 0
  left.siteName == null -> -1
  right.siteName == null -> 1
  else -> left.siteName!!.compareTo(right.siteName!!)
}
}
