/*
 * Shows a summary's count in a view by casting it to TextView and handing setValueText the count's
 * text and raw value.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setValueText
import model.SummaryModel

private object CountTextBinder : (View, SummaryModel) -> Unit {
    override fun invoke(view: View, summary: SummaryModel) {
        (view as TextView).setValueText(summary.count.toString(), summary.count)
    }
}
