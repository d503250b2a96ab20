/*
 * Orders report items ascending by flag(), returning that value's own compareTo result unchanged
 * as negative, zero or positive.
 */
package com.dordenex.app.presentation.reports.players

import reportmodel.ReportItem

object ReportBooleanOneComparator : Function2<ReportItem, ReportItem, Int> {
    override fun invoke(column1: ReportItem, column2: ReportItem): Int {
        return column1.flag().compareTo(column2.flag())
    }
}
