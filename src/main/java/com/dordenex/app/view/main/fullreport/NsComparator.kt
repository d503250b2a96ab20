/*
 * Orders reports by NS: equal values, including two nulls, give 0, a null sorts first, and
 * non-null pairs use their natural compareTo.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object NsComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.NS == b.NS -> 0
        a.NS == null -> -1
        b.NS == null -> 1
        else -> a.NS!!.compareTo(b.NS!!)
    }
}
