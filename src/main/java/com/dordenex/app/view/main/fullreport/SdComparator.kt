/*
 * Orders reports by SD: equal values, including two nulls, give 0, a null sorts first, and
 * non-null pairs use their natural compareTo.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object SdComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.SD == b.SD -> 0
        a.SD == null -> -1
        b.SD == null -> 1
        else -> a.SD!!.compareTo(b.SD!!)
    }
}
