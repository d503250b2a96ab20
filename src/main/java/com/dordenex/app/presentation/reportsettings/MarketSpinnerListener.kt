/*
 * Reacts to market spinner picks by storing the position in a shared holder and forwarding the
 * matching option to setMarket.
 */
package com.dordenex.app.presentation.reportsettings

import filters.PeriodOption
import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class MarketSpinnerListener(
    private val selectedPosition: Ref.IntRef,
    private val options: Ref.ObjectRef<List<PeriodOption>?>,
    private val actions: ReportsSettingsActions,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        // Set first, so code that reads the holder sees the pick even without options.
        selectedPosition.element = position
        options.element?.get(position)?.let(actions::setMarket)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
