/*
 * Passes a chosen calendar period, given as start and end dates, straight to the players view
 * model's period-change handler without checking or altering them.
 */
package com.dordenex.app.presentation.reports.players

import java.util.Date
import sc.BinaryAction

internal class CalendarPeriodHandler(private val viewModel: PlayersViewModel) :
    BinaryAction<Date, Date, Unit> {

    fun changeCalendarPeriod(start: Date, end: Date) {
        viewModel.onChangeCalendarPeriod(start, end)
    }

    /**
     * Routes through changeCalendarPeriod, so direct calls and calls made through this function
     * object reach the view model in the same way.
     */
    override fun invoke(start: Date, end: Date) {
        changeCalendarPeriod(start, end)
    }
}
