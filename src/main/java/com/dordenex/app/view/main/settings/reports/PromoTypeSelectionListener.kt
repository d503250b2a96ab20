/*
 * Forwards each spinner pick to the fragment's view model as the new promo type and ignores null
 * entries; selecting nothing does nothing.
 */
package com.dordenex.app.view.main.settings.reports

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.dordenex.app.net.entities.ItemEntity

class PromoTypeSelectionListener(
    private val spinner: Spinner,
    private val fragment: ReportsSettingsFragment,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View?, position: Int, id: Long,
    ) {
        val promoType = spinner.getItemAtPosition(position) as ItemEntity?
        promoType?.let {
            (fragment.viewModel as ReportsSettingsViewModel).updatePromoType(it)
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) = Unit
}
