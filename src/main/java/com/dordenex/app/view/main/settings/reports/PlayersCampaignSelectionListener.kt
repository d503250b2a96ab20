/*
 * Passes the players campaign picked in the spinner to
 * ReportsSettingsViewModel.updatePlayersCampaign; a null item is skipped and a cleared selection
 * does nothing.
 */
package com.dordenex.app.view.main.settings.reports

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.dordenex.app.net.entities.ItemEntity

class PlayersCampaignSelectionListener(
    private val spinner: Spinner,
    private val fragment: ReportsSettingsFragment,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View?, position: Int, id: Long,
    ) {
        // Items must be ItemEntity and the fragment's view model a ReportsSettingsViewModel, or
        // the casts throw.
        val playersCampaign = spinner.getItemAtPosition(position) as ItemEntity?
        playersCampaign?.let {
            (fragment.viewModel as ReportsSettingsViewModel).updatePlayersCampaign(it)
        }
    }
    override fun onNothingSelected(adapterView: AdapterView<*>?) = Unit
}
