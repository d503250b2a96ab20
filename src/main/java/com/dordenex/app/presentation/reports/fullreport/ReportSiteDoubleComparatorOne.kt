/*
 * Orders two ReportSiteModel rows by amountOne; a negative result places o1 first, and non-model
 * arguments throw ClassCastException.
 */
package com.dordenex.app.presentation.reports.fullreport

import model.ReportSiteModel
import sc.p_2

object ReportSiteDoubleComparatorOne : p_2 {
    override operator fun invoke(o1: Any, o2: Any): Int =
        (o1 as ReportSiteModel).amountOne().compareTo((o2 as ReportSiteModel).amountOne())
}
