/*
 * Shows a summary model's visits in a row view. invoke forwards to bindText, so the object can
 * serve directly as a binder function.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setTextAndValue
import model.SummaryModel

internal object BindTextV : (View, SummaryModel) -> Unit {
    /**
     * Casts the row to TextView, which throws ClassCastException for any other view, then sets
     * visits as both text and value.
     */
    fun bindText(
        rowView: View,
        model: SummaryModel
    ) {
        (rowView as TextView).setTextAndValue("${model.visits()}", model.visits())
    }

    override fun invoke(
        lhs: View,
        rhs: SummaryModel
    ) = bindText(lhs, rhs)
}
