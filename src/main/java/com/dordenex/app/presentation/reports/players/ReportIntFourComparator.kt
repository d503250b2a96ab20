/*
 * Orders report items ascending by id(), returning that value's compareTo result unchanged as
 * negative, zero or positive.
 */
package com.dordenex.app.presentation.reports.players

import reportmodel.ReportItem

object ReportIntFourComparator : Function2<ReportItem, ReportItem, Int> {
    override fun invoke(column1: ReportItem, column2: ReportItem): Int {
        return column1.id().compareTo(column2.id())
    }
}
