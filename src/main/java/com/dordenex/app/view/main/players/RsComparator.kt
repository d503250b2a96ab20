/*
 * Orders PlayersReport entries by rs ascending, with a null rs placed before any present value.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object RsComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Two nulls compare equal.
  left.rs == right.rs -> 0
  left.rs == null -> -1
  right.rs == null -> 1
  else -> left.rs!!.compareTo(right.rs!!)
}
}
