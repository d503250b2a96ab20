/*
 * Shows a summary model's registrations in a row view. invoke forwards to bindText, so the object
 * can be passed wherever a binder function is expected.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setTextAndValue
import model.SummaryModel

internal object BindTextF : (View, SummaryModel) -> Unit {
    /**
     * Casts the row to TextView, which throws ClassCastException for any other view, then sets
     * registrations as both text and value.
     */
    fun bindText(
        rowView: View,
        model: SummaryModel
    ) {
        (rowView as TextView).setTextAndValue("${model.registrations()}", model.registrations())
    }

    override fun invoke(
        lhs: View,
        rhs: SummaryModel
    ) = bindText(lhs, rhs)
}
