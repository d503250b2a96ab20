/*
 * Returns an item's name() unchanged as its display string, with no formatting.
 */
package com.dordenex.app.presentation.reports.players

import reportmodel.ReportItem

object ReportItemNameMapper : Function1<ReportItem, String> {
    override fun invoke(p1: ReportItem): String {
        return p1.name()
    }
}
