/*
 * Orders PlayersReport entries by depositAmount in ascending natural order, with a null amount
 * placed before any present amount.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object DepositAmountComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Runs first, so two null amounts compare equal.
  left.depositAmount == right.depositAmount -> 0
  left.depositAmount == null -> -1
  right.depositAmount == null -> 1
  else -> left.depositAmount!!.compareTo(right.depositAmount!!)
}
}
