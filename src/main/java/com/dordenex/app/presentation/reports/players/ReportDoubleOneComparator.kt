/*
 * Orders report items ascending by doubleOne(), returning that value's own compareTo result
 * unchanged as negative, zero or positive.
 */
package com.dordenex.app.presentation.reports.players

import reportmodel.ReportItem

object ReportDoubleOneComparator : Function2<ReportItem, ReportItem, Int> {
    override fun invoke(column1: ReportItem, column2: ReportItem): Int {
        return column1.doubleOne().compareTo(column2.doubleOne())
    }
}
