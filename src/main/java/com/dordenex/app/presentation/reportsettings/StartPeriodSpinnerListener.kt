/*
 * Reacts to start period spinner picks by writing the position into a shared holder and passing
 * the matching period to setStartPeriod.
 */
package com.dordenex.app.presentation.reportsettings

import android.view.View
import android.widget.AdapterView
import com.dordenex.app.common.ReportPeriod
import kotlin.jvm.internal.Ref

class StartPeriodSpinnerListener(
    private val selectedPosition: Ref.IntRef,
    private val options: Ref.ObjectRef<List<ReportPeriod>?>,
    private val actions: ReportsSettingsActions,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        // The holder is shared, so the caller sees this value; it is set even when no period list
        // exists yet.
        selectedPosition.element = position
        options.element?.get(position)?.let(actions::setStartPeriod)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
