/*
 * Reports every pair of report items as equal, so it imposes no ordering.
 */
package com.dordenex.app.presentation.reports.players

import reportmodel.ReportItem

object NoOpComparator : Function2<ReportItem, ReportItem, Int> {
    override fun invoke(column1: ReportItem, column2: ReportItem): Int {
        return 0
    }
}
