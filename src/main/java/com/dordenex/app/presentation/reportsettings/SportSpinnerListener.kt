/*
 * Reacts to sport spinner picks by storing the position in a shared holder that other code reads,
 * then forwarding the matching filter option to setSport.
 */
package com.dordenex.app.presentation.reportsettings

import filters.ReportFilterOption
import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class SportSpinnerListener(
    private val selectedPosition: Ref.IntRef,
    private val options: Ref.ObjectRef<List<ReportFilterOption>?>,
    private val actions: ReportsSettingsActions,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        selectedPosition.element = position
        // The list must match the adapter's items, because get throws past the end.
        options.element?.get(position)?.let(actions::setSport)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
