/*
 * Orders report items alphabetically by textOne(), ignoring letter case through compareTo's
 * ignoreCase argument set to true.
 */
package com.dordenex.app.presentation.reports.players

import reportmodel.ReportItem

object ReportTextOneComparator : Function2<ReportItem, ReportItem, Int> {
    override fun invoke(column1: ReportItem, column2: ReportItem): Int {
        return column1.textOne().compareTo(column2.textOne(), true)
    }
}
