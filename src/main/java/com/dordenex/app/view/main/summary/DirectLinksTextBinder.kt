/*
 * Writes a report's directLinks into a TextView, handing setTextWithErrorColor both the string
 * form and the raw nullable value; the view must be a TextView.
 */
package com.dordenex.app.view.main.summary

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.QuickReport

object DirectLinksTextBinder : (View, QuickReport) -> Unit {

    override fun invoke(view: View, report: QuickReport) {
        (view as TextView).setTextWithErrorColor(
            report.directLinks?.toString(),
            report.directLinks
        )
    }
}
