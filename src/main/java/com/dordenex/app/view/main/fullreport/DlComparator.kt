package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

// Orders reports by DL; a missing value sorts before any present one.
internal object DlComparator : (FullProfitReport, FullProfitReport) -> Int {
    override fun invoke(report1: FullProfitReport, report2: FullProfitReport): Int {
        val dl1 = report1.DL
        val dl2 = report2.DL
        // The equality test runs first, so two nulls give 0; null against 5 then gives -1.
        return if (dl1 == dl2) 0 else if (dl1 == null) -1 else if (dl2 == null) 1 else dl1.compareTo(dl2)
    }
}
