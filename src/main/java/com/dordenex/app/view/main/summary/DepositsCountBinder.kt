/*
 * Shows a QuickReport's depositsCount in a view that must be a TextView, and passes null text to
 * setTextWithErrorColor when the count is absent.
 */
package com.dordenex.app.view.main.summary

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.QuickReport

object DepositsCountBinder : (View, QuickReport) -> Unit {
    override fun invoke(p1: View, p2: QuickReport) {
        (p1 as TextView).setTextWithErrorColor(p2.depositsCount?.toString(), p2.depositsCount)
    }

}
