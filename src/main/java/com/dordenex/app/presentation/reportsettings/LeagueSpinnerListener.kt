/*
 * Reacts to league spinner picks by storing the position in a shared holder and forwarding the
 * matching option to setLeague.
 */
package com.dordenex.app.presentation.reportsettings

import filters.PeriodOption
import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class LeagueSpinnerListener(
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
        selectedPosition.element = position
        // Nothing is forwarded while the list is null; a position past its end throws.
        options.element?.get(position)?.let(actions::setLeague)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
