/*
 * Cell binder with the same shape as the others that leaves both the view and the report
 * untouched.
 */
package com.dordenex.app.view.main.fullreport

import android.view.View
import com.dordenex.app.net.report.FullProfitReport

internal object EmptyCellBinder : (View, FullProfitReport) -> Unit {

    override fun invoke(view: View, report: FullProfitReport) {
        // Hech narsa qilmaydi.
    }
}
