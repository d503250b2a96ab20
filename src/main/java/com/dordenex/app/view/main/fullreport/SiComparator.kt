/*
 * Orders reports by SI: equal values, including two nulls, give 0, a null sorts first, and
 * non-null pairs use their natural compareTo.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object SiComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.SI == b.SI -> 0
        a.SI == null -> -1
        b.SI == null -> 1
        else -> a.SI!!.compareTo(b.SI!!)
    }
}
