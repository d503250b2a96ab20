/*
 * Orders reports by CS: equal values, including two nulls, give 0, a null sorts first, and
 * non-null pairs use their natural compareTo.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object CsComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.CS == b.CS -> 0
        a.CS == null -> -1
        b.CS == null -> 1
        else -> a.CS!!.compareTo(b.CS!!)
    }
}
