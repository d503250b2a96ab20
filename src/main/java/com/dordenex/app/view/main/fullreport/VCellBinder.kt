/*
 * Writes the report's V value into the cell's TextView, showing "0" for null, and hands the
 * nullable value to setTextWithErrorColor.
 */
package com.dordenex.app.view.main.fullreport

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.FullProfitReport

internal object VCellBinder : Function2<View, FullProfitReport, Unit> {
    override fun invoke(view: View, item: FullProfitReport) {
        (view as TextView).setTextWithErrorColor(item.V?.toString() ?: "0", item.V)
    }
}
