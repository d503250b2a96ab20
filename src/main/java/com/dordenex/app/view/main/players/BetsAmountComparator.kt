/*
 * Orders PlayersReport entries by betsAmount in ascending natural order, with a null amount sorted
 * before any present amount.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object BetsAmountComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Runs first, so two null amounts compare as equal.
  left.betsAmount == right.betsAmount -> 0
  left.betsAmount == null -> -1
  right.betsAmount == null -> 1
  else -> left.betsAmount!!.compareTo(right.betsAmount!!)
}
}
