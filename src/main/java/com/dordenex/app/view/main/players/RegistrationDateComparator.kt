/*
 * Orders PlayersReport entries by registrationDate in ascending natural order, and a null date
 * sorts before any present date.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object RegistrationDateComparator : Function2<PlayersReport, PlayersReport, Int> {
  public override fun invoke(left: PlayersReport, right: PlayersReport): Int = when {
  // Runs before the null checks, so two null dates return 0.
  left.registrationDate == right.registrationDate -> 0
  left.registrationDate == null -> -1
  right.registrationDate == null -> 1
  else -> left.registrationDate!!.compareTo(right.registrationDate!!)
}
}
