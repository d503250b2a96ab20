/*
 * Orders reports by B: equal values or two nulls give 0, a null comes before any non-null,
 * otherwise natural compareTo decides.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object BComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.B == b.B -> 0
        a.B == null -> -1
        b.B == null -> 1
        else -> a.B!!.compareTo(b.B!!)
    }
}
