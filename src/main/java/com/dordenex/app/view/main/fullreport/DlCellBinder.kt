/*
 * Fills a cell's TextView with the report's DL value, showing "0" when DL is null, and passes the
 * raw nullable value to setTextWithErrorColor.
 */
package com.dordenex.app.view.main.fullreport

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.FullProfitReport

internal object DlCellBinder : Function2<View, FullProfitReport, Unit> {
    override fun invoke(view: View, item: FullProfitReport) {
        (view as TextView).setTextWithErrorColor(
            item.DL?.toString() ?: "0",
            item.DL
        )
    }
}
