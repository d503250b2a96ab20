/*
 * Orders reports by CPA: equal values, including two nulls, give 0, a null sorts first, and
 * non-null pairs use their natural compareTo.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object CpaComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.CPA == b.CPA -> 0
        a.CPA == null -> -1
        b.CPA == null -> 1
        else -> a.CPA!!.compareTo(b.CPA!!)
    }
}
