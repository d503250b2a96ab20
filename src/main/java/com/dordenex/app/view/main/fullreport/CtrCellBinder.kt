/*
 * Fills a cell with the report's CTR value, showing "0" when CTR is null; the view must be a
 * TextView, or the cast throws ClassCastException.
 */
package com.dordenex.app.view.main.fullreport

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.FullProfitReport

internal object CtrCellBinder : Function2<View, FullProfitReport, Unit> {
    override fun invoke(view: View, item: FullProfitReport) {
        (view as TextView).setTextWithErrorColor(
            item.CTR?.toString() ?: "0",
            item.CTR
        )
    }
}
