/*
 * Reacts to end period spinner picks by writing the position into a shared holder and passing the
 * matching period to setEndPeriod.
 */
package com.dordenex.app.presentation.reportsettings

import android.view.View
import android.widget.AdapterView
import com.dordenex.app.common.ReportPeriod
import kotlin.jvm.internal.Ref

class EndPeriodSpinnerListener(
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
        // Written first, so the holder updates even while the option list is null.
        selectedPosition.element = position
        options.element?.get(position)?.let(actions::setEndPeriod)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
