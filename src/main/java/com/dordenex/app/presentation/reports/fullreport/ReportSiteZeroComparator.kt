package com.dordenex.app.presentation.reports.fullreport

import sc.p_2

// Treats every pair of rows as equal, leaving their order unchanged.
object ReportSiteZeroComparator : p_2 {
    /**
     * The incoming order is kept only when the sort using this is stable.
     */
    override operator fun invoke(o1: Any, o2: Any): Int = 0
}
