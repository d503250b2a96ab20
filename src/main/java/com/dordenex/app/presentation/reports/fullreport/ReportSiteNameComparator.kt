/*
 * Orders rows alphabetically by name ignoring case, so "apple" sorts before "Banana" and "abc"
 * ties with "ABC".
 */
package com.dordenex.app.presentation.reports.fullreport

import model.ReportSiteModel
import sc.p_2

object ReportSiteNameComparator : p_2 {
    override operator fun invoke(o1: Any, o2: Any): Int = (o1 as ReportSiteModel).name()
        .compareTo(
            other = (o2 as ReportSiteModel).name(),
            ignoreCase = true
        )
}
