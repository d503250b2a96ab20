/*
 * Orders reports by HD: equal values, including two nulls, give 0, a null sorts first, and
 * non-null pairs use their natural compareTo.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object HdComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.HD == b.HD -> 0
        a.HD == null -> -1
        b.HD == null -> 1
        else -> a.HD!!.compareTo(b.HD!!)
    }
}
