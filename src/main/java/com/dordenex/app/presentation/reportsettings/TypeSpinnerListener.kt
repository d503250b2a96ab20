/*
 * Reacts to type spinner picks by storing the position in a shared holder and forwarding the
 * matching named option to setType.
 */
package com.dordenex.app.presentation.reportsettings

import filters.NamedOption
import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class TypeSpinnerListener(
    private val selectedPosition: Ref.IntRef,
    private val options: Ref.ObjectRef<List<NamedOption>?>,
    private val actions: ReportsSettingsActions,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        selectedPosition.element = position
        // With a null list only the position changes; an index past the end throws.
        options.element?.get(position)?.let(actions::setType)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
