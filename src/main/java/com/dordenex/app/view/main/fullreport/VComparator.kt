/*
 * Orders reports by V: equal values or two nulls give 0, a null comes before any non-null,
 * otherwise natural compareTo decides.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object VComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.V == b.V -> 0
        a.V == null -> -1
        b.V == null -> 1
        else -> a.V!!.compareTo(b.V!!)
    }
}
