/*
 * Forwards the language picked in the spinner to the fragment's ReportsSettingsViewModel through
 * updateLanguage; a null item is skipped and a cleared selection does nothing.
 */
package com.dordenex.app.view.main.settings.reports

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import com.dordenex.app.net.entities.ItemEntity

class LanguageSelectionListener(
    private val spinner: Spinner,
    private val fragment: ReportsSettingsFragment
) : AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Non-null items must be ItemEntity, and the view model cast throws if it is not a
        // ReportsSettingsViewModel.
        val entity = spinner.getItemAtPosition(position) as ItemEntity?
        entity?.let {
            (fragment.viewModel as ReportsSettingsViewModel).updateLanguage(it)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
