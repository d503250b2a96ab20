/*
 * Shows the report's NS value as the cell text, blank when NS is null; a view that is not a
 * TextView makes the cast throw.
 */
package com.dordenex.app.view.main.fullreport

import android.view.View
import android.widget.TextView
import com.dordenex.app.net.report.FullProfitReport

internal object NsCellBinder : Function2<View, FullProfitReport, Unit> {
    override fun invoke(view: View, item: FullProfitReport) {
        (view as TextView).text = item.NS.orEmpty()
    }
}
