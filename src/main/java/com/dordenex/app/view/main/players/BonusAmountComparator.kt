/*
 * Orders PlayersReport entries by bonusAmount ascending, and a null bonusAmount sorts ahead of any
 * non-null one.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object BonusAmountComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Both null counts as equal here.
  left.bonusAmount == right.bonusAmount -> 0
  left.bonusAmount == null -> -1
  right.bonusAmount == null -> 1
  else -> left.bonusAmount!!.compareTo(right.bonusAmount!!)
}
}
