/*
 * Orders report items alphabetically by text(), ignoring letter case through compareTo's
 * ignoreCase argument set to true.
 */
package com.dordenex.app.presentation.reports.players

import reportmodel.ReportItem

object ReportTextFiveComparator : Function2<ReportItem, ReportItem, Int> {
    override fun invoke(column1: ReportItem, column2: ReportItem): Int {
        return column1.text().compareTo(column2.text(), true)
    }
}
