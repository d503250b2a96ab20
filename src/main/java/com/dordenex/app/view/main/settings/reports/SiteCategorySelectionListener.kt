/*
 * Pushes the site category the user picks into the reports settings view model: the item is read
 * back from the spinner by position and passed to updateSiteCategory.
 */
package com.dordenex.app.view.main.settings.reports

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import com.dordenex.app.net.entities.ItemEntity

class SiteCategorySelectionListener(
    private val spinner: Spinner,
    private val fragment: ReportsSettingsFragment
) : AdapterView.OnItemSelectedListener{
    /**
     * A null item is ignored. fragment.viewModel must be a ReportsSettingsViewModel, or the cast
     * throws.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val entity = spinner.getItemAtPosition(position) as ItemEntity?
        entity?.let {
            (fragment.viewModel as ReportsSettingsViewModel).updateSiteCategory(it)
        }
    }

    /**
     * Clearing the selection leaves the stored category as it was.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
