/*
 * Orders reports by DC: equal values, including two nulls, give 0, a null sorts first, and
 * non-null pairs use their natural compareTo.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object DcComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.DC == b.DC -> 0
        a.DC == null -> -1
        b.DC == null -> 1
        else -> a.DC!!.compareTo(b.DC!!)
    }
}
