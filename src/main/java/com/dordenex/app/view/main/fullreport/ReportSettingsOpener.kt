package com.dordenex.app.view.main.fullreport

import android.view.View
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.view.main.tablesettings.BaseTableSettingsFragment

/**
 * Ustun sozlamalari oynasini ochadi.
 */
internal class ReportSettingsOpener(
    internal val fragment: FullReportFragment,
    internal val cellAttachFun: (View) -> Unit,
    internal val headerView: (View) -> Unit
) : () -> Unit {

    /**
     * Each call creates a new settings fragment and registers an updater that rebuilds the table
     * after columns are chosen.
     */
    override fun invoke() {
        val columnSettingsFragment: BaseTableSettingsFragment = FullReportFragment.ColumnSettingsFragment()
        columnSettingsFragment.getListeners().add(ReportTableUpdater(this))
        fragment.getBaseActivity().showFragment(columnSettingsFragment)
    }
}
