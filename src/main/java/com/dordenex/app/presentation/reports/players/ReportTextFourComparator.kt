/*
 * Orders report items alphabetically by textFour(), ignoring letter case through compareTo's
 * ignoreCase argument set to true.
 */
package com.dordenex.app.presentation.reports.players

import reportmodel.ReportItem

object ReportTextFourComparator : Function2<ReportItem, ReportItem, Int> {
    override fun invoke(column1: ReportItem, column2: ReportItem): Int {
        return column1.textFour().compareTo(column2.textFour(), true)
    }
}
