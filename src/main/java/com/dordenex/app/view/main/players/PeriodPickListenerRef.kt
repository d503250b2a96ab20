package com.dordenex.app.view.main.players

import java.util.Date

/**
 * Forwards the two picked dates, in the same order, to PlayersFragment.setDateRange.
 */
internal class PeriodPickListenerRef(private val receiver: PlayersFragment) : Function2<Date, Date, Unit> {
  public override fun invoke(p1: Date, p2: Date): Unit = receiver.setDateRange(p1, p2)
}
