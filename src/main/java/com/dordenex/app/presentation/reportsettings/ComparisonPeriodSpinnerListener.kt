/*
 * Reacts to comparison period spinner picks by writing the position into a shared holder and
 * passing the matching period to setComparisonPeriod.
 */
package com.dordenex.app.presentation.reportsettings

import android.view.View
import android.widget.AdapterView
import com.dordenex.app.common.ReportPeriod
import kotlin.jvm.internal.Ref

class ComparisonPeriodSpinnerListener(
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
        selectedPosition.element = position
        // get throws if position is past the end of the list; a null list skips the call.
        options.element?.get(position)?.let(actions::setComparisonPeriod)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
