/*
 * Feeds a single QuickReport to the table adapter. Each call submits a new one-element mutable
 * list that holds only the given report.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.common.adapter.ReportTableAdapter
import com.dordenex.app.net.report.QuickReport

class SingleRowAdapterUpdater(private val adapter: ReportTableAdapter<QuickReport>) : (QuickReport) -> Unit {
    override fun invoke(p1: QuickReport) {
        submitRow(p1)
    }

    private fun submitRow(p1: QuickReport) {
        adapter.submitItems(mutableListOf(p1))
    }

}
