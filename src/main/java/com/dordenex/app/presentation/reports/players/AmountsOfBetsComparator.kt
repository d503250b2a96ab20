/*
 * Orders two report rows by their amountsOfBets values, returning a negative, zero or positive Int
 * as compareTo does.
 */
package com.dordenex.app.presentation.reports.players

import sc.BinaryAction
import w7.ReportItem

internal object AmountsOfBetsComparator : BinaryAction<ReportItem, ReportItem, Int> {

    override fun invoke(column1: ReportItem, column2: ReportItem): Int {
        return column1.amountsOfBets.compareTo(column2.amountsOfBets)
    }
}
