/*
 * Orders reports by NDS: equal values, including two nulls, give 0, a null sorts first, and
 * non-null pairs use their natural compareTo.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object NdsComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.NDS == b.NDS -> 0
        a.NDS == null -> -1
        b.NDS == null -> 1
        else -> a.NDS!!.compareTo(b.NDS!!)
    }
}
