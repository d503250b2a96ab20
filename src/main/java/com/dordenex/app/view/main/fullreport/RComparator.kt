package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

// Orders reports by R; a missing value sorts before any present one.
internal object RComparator : (FullProfitReport, FullProfitReport) -> Int {
    override fun invoke(report1: FullProfitReport, report2: FullProfitReport): Int {
        val r1 = report1.R
        val r2 = report2.R
        // The equality test runs first, so two nulls give 0 before either null branch is reached.
        return if (r1 == r2) 0 else if (r1 == null) -1 else if (r2 == null) 1 else r1.compareTo(r2)
    }
}
