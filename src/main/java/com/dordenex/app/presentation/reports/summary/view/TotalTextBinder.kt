/*
 * Shows a summary's total in a view by casting it to TextView and handing setValueText the total's
 * text and raw value.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setValueText
import model.SummaryModel

private object TotalTextBinder : (View, SummaryModel) -> Unit {
    override fun invoke(view: View, summary: SummaryModel) {
        (view as TextView).setValueText(summary.total.toString(), summary.total)
    }
}
