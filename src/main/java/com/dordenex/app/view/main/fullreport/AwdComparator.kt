/*
 * Orders reports by AWD: equal values, including two nulls, give 0, a null sorts first, and
 * non-null pairs use their natural compareTo.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object AwdComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.AWD == b.AWD -> 0
        a.AWD == null -> -1
        b.AWD == null -> 1
        else -> a.AWD!!.compareTo(b.AWD!!)
    }
}
