/*
 * Shows a row's countNine value as text in a TextView; invoke casts its two arguments and forwards
 * them to bindText.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.view.View
import android.widget.TextView
import model.ReportSiteModel
import sc.p_2

object ReportSiteFirstValueBinder : p_2 {

    fun bindText(view: View, reportSiteModel: ReportSiteModel) {
        (view as TextView).setText(reportSiteModel.countNine().toString())
    }

    override fun invoke(p1: Any, p2: Any) {
        bindText(
            p1 as View,
            p2 as ReportSiteModel
        )
    }
}
