/*
 * Writes the report's C value into the cell's TextView, showing "0" for null, and hands the
 * nullable value to setTextWithErrorColor.
 */
package com.dordenex.app.view.main.fullreport

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.FullProfitReport

internal object CCellBinder : Function2<View, FullProfitReport, Unit> {
    override fun invoke(view: View, item: FullProfitReport) {
        (view as TextView).setTextWithErrorColor(item.C?.toString() ?: "0", item.C)
    }
}
