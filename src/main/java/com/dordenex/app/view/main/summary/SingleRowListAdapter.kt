/*
 * Sets the adapter's rows property to a fresh one-element list containing just the given report.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

class SingleRowListAdapter(private val adapter: SummaryAdapter) :
    (QuickReport) -> Unit {
    override fun invoke(report: QuickReport) {
        adapter.rows = listOf(report)
    }
}
