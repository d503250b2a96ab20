/*
 * Writes a report's regs into a TextView, passing setTextWithErrorColor both the string form and
 * the raw nullable count; other views throw.
 */
package com.dordenex.app.view.main.summary

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.QuickReport

object RegsTextBinder : (View, QuickReport) -> Unit {

    override fun invoke(view: View, report: QuickReport) {
        (view as TextView).setTextWithErrorColor(
            report.regs?.toString(),
            report.regs
        )
    }
}
