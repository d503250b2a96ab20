/*
 * Creates a new column settings screen and registers a ReportTableUpdater on it, passing along the
 * fragment and the cell and header factories the updater uses to rebuild the table.
 */
package com.dordenex.app.view.main.fullreport

import android.view.View
import com.dordenex.app.common.ext.baseActivity
import com.dordenex.app.net.report.FullProfitReport
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment

/**
 * Ustun sozlamalari oynasini ochadi.
 */
internal class ReportSettingsOpener(
    internal val fragment: FullReportFragment,
    internal val cellAttachFun: (Int) -> ((View, FullProfitReport) -> Unit),
    internal val headerView: (Int) -> ((FullProfitReport, FullProfitReport) -> Int)
) : () -> Unit {

    override fun invoke() {
        val columnSettingsFragment: BaseTableSettingsFragment = FullReportFragment.ColumnSettingsFragment()
        // The listener is added before the screen is shown, so it is already in place when column
        // changes are reported.
        columnSettingsFragment.listeners.add(ReportTableUpdater(this))
        fragment.baseActivity.showTableSettings(columnSettingsFragment)
    }
}
