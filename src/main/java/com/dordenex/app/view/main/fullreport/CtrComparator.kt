package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

// Orders reports by CTR; a missing value sorts before any present one.
internal object CtrComparator : (FullProfitReport, FullProfitReport) -> Int {
    override fun invoke(report1: FullProfitReport, report2: FullProfitReport): Int {
        val ctr1 = report1.CTR
        val ctr2 = report2.CTR
        // The equality test runs first, so two nulls give 0; null against 5 then gives 1 when
        // swapped.
        return if (ctr1 == ctr2) 0 else if (ctr1 == null) -1 else if (ctr2 == null) 1 else ctr1.compareTo(ctr2)
    }
}
