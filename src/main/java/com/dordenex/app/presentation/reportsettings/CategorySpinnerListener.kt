/*
 * Reacts to category spinner picks by writing the position into a shared holder and passing the
 * matching option to setCategory.
 */
package com.dordenex.app.presentation.reportsettings

import filters.NamedOption
import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class CategorySpinnerListener(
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
        // Written before the lookup, so the position is kept even while the option list is still
        // null.
        selectedPosition.element = position
        options.element?.get(position)?.let(actions::setCategory)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
