/*
 * Orders reports by AI: equal values, including two nulls, give 0, a null sorts before any
 * non-null, otherwise natural compareTo decides.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.report.FullProfitReport

internal object AiComparator : Function2<FullProfitReport, FullProfitReport, Int> {
    override fun invoke(a: FullProfitReport, b: FullProfitReport): Int = when {
        a.AI == b.AI -> 0
        a.AI == null -> -1
        b.AI == null -> 1
        else -> a.AI!!.compareTo(b.AI!!)
    }
}
