/*
 * Shows a summary's betSum in a view by casting it to TextView and handing setValueText the
 * value's text and raw value.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setValueText
import model.SummaryModel

private object StakeTextBinder : (View, SummaryModel) -> Unit {
    override fun invoke(view: View, item: SummaryModel) {
        (view as TextView).setValueText(item.betSum.toString(), item.betSum)
    }
}
