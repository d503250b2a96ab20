/*
 * Produces an item's id() as display text by calling toString on it.
 */
package com.dordenex.app.presentation.reports.players

import reportmodel.ReportItem

object ReportItemIdMapper : Function1<ReportItem, String> {
    override fun invoke(p1: ReportItem): String {
        return p1.id().toString()
    }
}
