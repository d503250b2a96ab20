/*
 * Orders reports by P: equal values or two nulls give 0, a null comes before any non-null,
 * otherwise natural compareTo decides.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object PComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.P == b.P -> 0
        a.P == null -> -1
        b.P == null -> 1
        else -> a.P!!.compareTo(b.P!!)
    }
}
