/*
 * Orders two ReportSiteModel rows by amountTwo; a negative result places o1 first, and non-model
 * arguments throw ClassCastException.
 */
package com.dordenex.app.presentation.reports.fullreport

import model.ReportSiteModel
import sc.p_2

object ReportSiteDoubleComparatorTwo : p_2 {
    override operator fun invoke(o1: Any, o2: Any): Int =
        (o1 as ReportSiteModel).amountTwo().compareTo((o2 as ReportSiteModel).amountTwo())
}
