/*
 * Forwards the user's spinner choice to the fragment's view model as the chosen merchant.
 */
package com.dordenex.app.view.main.settings.reports

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.dordenex.app.net.entities.MerchantEntity

class MerchantSpinnerListener(private val spinner: Spinner, private val fragment: ReportsSettingsFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null item at the chosen position is ignored, so updateMerchant only receives a real
        // merchant.
        val item = spinner.getItemAtPosition(position) as MerchantEntity?
        if (item == null) return
        fragment.viewModel.updateMerchant(item)
    }
}
