/*
 * Orders PlayersReport entries by country in ascending natural order, and a null country sorts
 * before any named one.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object CountryComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Two null countries compare equal here.
  left.country == right.country -> 0
  left.country == null -> -1
  right.country == null -> 1
  else -> left.country!!.compareTo(right.country!!)
}
}
