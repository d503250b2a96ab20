/*
 * Shows a summary's income in a view by casting it to TextView and handing setValueText the
 * income's text and raw value.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setValueText
import model.SummaryModel

private object AmountTextBinder : (View, SummaryModel) -> Unit {
    /**
     * The cast throws ClassCastException if the view is not a TextView.
     */
    override fun invoke(view: View, summary: SummaryModel) {
        (view as TextView).setValueText(summary.income.toString(), summary.income)
    }
}
