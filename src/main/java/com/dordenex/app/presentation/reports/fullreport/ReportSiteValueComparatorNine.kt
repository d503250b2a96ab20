/*
 * Orders two ReportSiteModel rows by countNine; a negative result places o1 first, and non-model
 * arguments throw ClassCastException.
 */
package com.dordenex.app.presentation.reports.fullreport

import model.ReportSiteModel
import sc.p_2

object ReportSiteValueComparatorNine : p_2 {
    override operator fun invoke(o1: Any, o2: Any): Int =
        (o1 as ReportSiteModel).countNine().compareTo((o2 as ReportSiteModel).countNine())
}
