/*
 * Orders reports by C: equal values or two nulls give 0, a null comes before any non-null,
 * otherwise natural compareTo decides.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object CComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.C == b.C -> 0
        a.C == null -> -1
        b.C == null -> 1
        else -> a.C!!.compareTo(b.C!!)
    }
}
