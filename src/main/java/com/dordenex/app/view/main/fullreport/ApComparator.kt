/*
 * Orders reports by AP: equal values, including two nulls, give 0, a null sorts before any
 * non-null, otherwise natural compareTo decides.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object ApComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.AP == b.AP -> 0
        a.AP == null -> -1
        b.AP == null -> 1
        else -> a.AP!!.compareTo(b.AP!!)
    }
}
