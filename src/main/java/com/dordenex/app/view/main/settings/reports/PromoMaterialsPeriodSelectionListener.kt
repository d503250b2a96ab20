/*
 * Forwards the promo materials period picked in the spinner to
 * ReportsSettingsViewModel.updatePromoMaterialsPeriod; null items are skipped and a cleared
 * selection does nothing.
 */
package com.dordenex.app.view.main.settings.reports

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import com.dordenex.app.common.ReportPeriod

class PromoMaterialsPeriodSelectionListener(
    private val spinner: Spinner,
    private val fragment: ReportsSettingsFragment
) : AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Throws if an item is not a ReportPeriod or the view model is of another type.
        val entity = spinner.getItemAtPosition(position) as ReportPeriod?
        entity?.let {
            (fragment.viewModel as ReportsSettingsViewModel).updatePromoMaterialsPeriod(it)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
