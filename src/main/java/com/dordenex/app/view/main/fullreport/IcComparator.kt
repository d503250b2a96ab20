/*
 * Orders reports by IC: equal values, including two nulls, give 0, a null sorts first, and
 * non-null pairs use their natural compareTo.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object IcComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.IC == b.IC -> 0
        a.IC == null -> -1
        b.IC == null -> 1
        else -> a.IC!!.compareTo(b.IC!!)
    }
}
