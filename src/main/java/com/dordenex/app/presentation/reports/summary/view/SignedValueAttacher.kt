/*
 * Writes a SummaryModel's displayValue into a TextView through setValueText, passing it both as
 * text and as the raw value.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setValueText
import model.SummaryModel

internal object SignedValueAttacher : (View, SummaryModel) -> Unit {
    override fun invoke(p1: View, p2: SummaryModel) {
        // Throws ClassCastException for any View that is not a TextView.
        p1 as TextView
        p1.setValueText(p2.displayValue().toString(), p2.displayValue())
    }
}
