/*
 * Orders PlayersReport entries by commissionAmount in ascending natural order, and a missing
 * commissionAmount sorts before every present one.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object CommissionAmountComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Because this check runs first, two nulls return 0.
  left.commissionAmount == right.commissionAmount -> 0
  left.commissionAmount == null -> -1
  right.commissionAmount == null -> 1
  else -> left.commissionAmount!!.compareTo(right.commissionAmount!!)
}
}
