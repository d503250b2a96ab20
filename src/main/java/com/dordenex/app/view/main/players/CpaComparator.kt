/*
 * Orders PlayersReport entries by cpa ascending, with a null cpa placed before any present value.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object CpaComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Two nulls return 0 here.
  left.cpa == right.cpa -> 0
  left.cpa == null -> -1
  right.cpa == null -> 1
  else -> left.cpa!!.compareTo(right.cpa!!)
}
}
