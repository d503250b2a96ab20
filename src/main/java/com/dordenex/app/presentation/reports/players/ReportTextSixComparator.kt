/*
 * Orders report items alphabetically by name(), ignoring letter case through compareTo's
 * ignoreCase argument set to true.
 */
package com.dordenex.app.presentation.reports.players

import reportmodel.ReportItem

object ReportTextSixComparator : Function2<ReportItem, ReportItem, Int> {
    override fun invoke(column1: ReportItem, column2: ReportItem): Int {
        return column1.name().compareTo(column2.name(), true)
    }
}
