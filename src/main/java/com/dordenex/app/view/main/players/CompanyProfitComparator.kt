/*
 * Orders PlayersReport entries by companyProfit ascending, and a null profit is placed before any
 * non-null profit.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object CompanyProfitComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Checked first, so two null profits compare equal.
  left.companyProfit == right.companyProfit -> 0
  left.companyProfit == null -> -1
  right.companyProfit == null -> 1
  else -> left.companyProfit!!.compareTo(right.companyProfit!!)
}
}
