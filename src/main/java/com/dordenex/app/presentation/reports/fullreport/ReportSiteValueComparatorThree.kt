/*
 * Orders two ReportSiteModel rows by countThree, negative putting o1 first; other argument types
 * throw ClassCastException.
 */
package com.dordenex.app.presentation.reports.fullreport

import model.ReportSiteModel
import sc.p_2

object ReportSiteValueComparatorThree : p_2 {
    override operator fun invoke(o1: Any, o2: Any): Int =
        (o1 as ReportSiteModel).countThree().compareTo((o2 as ReportSiteModel).countThree())
}
