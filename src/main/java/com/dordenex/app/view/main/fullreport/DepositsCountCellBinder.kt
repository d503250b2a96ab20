/*
 * Binds the report's DC value into a table cell as text, showing "0" when the value is null.
 */
package com.dordenex.app.view.main.fullreport

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.FullProfitReport

internal object DepositsCountCellBinder : (View, FullProfitReport) -> Unit {

    override fun invoke(view: View, report: FullProfitReport) {
        (view as TextView).setTextWithErrorColor(
            report.DC?.toString() ?: "0",
            report.DC
        )
    }
}
