/*
 * Orders reports by I: equal values or two nulls give 0, a null comes before any non-null,
 * otherwise natural compareTo decides.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object IComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.I == b.I -> 0
        a.I == null -> -1
        b.I == null -> 1
        else -> a.I!!.compareTo(b.I!!)
    }
}
