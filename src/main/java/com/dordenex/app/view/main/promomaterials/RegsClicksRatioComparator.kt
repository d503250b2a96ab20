/*
 * Orders reports by regsClicksRatio for sorting. A missing ratio sorts before any present value,
 * and two missing ratios compare as equal, so neither moves.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

private object RegsClicksRatioComparator : (PromoReport, PromoReport) -> Int {
    fun compareRegsClicksRatio(a: PromoReport, b: PromoReport): Int = when {
        a.regsClicksRatio == b.regsClicksRatio -> 0
        a.regsClicksRatio == null -> -1
        b.regsClicksRatio == null -> 1
        else -> a.regsClicksRatio!!.compareTo(b.regsClicksRatio!!)
    }

    override fun invoke(a: PromoReport, b: PromoReport): Int = compareRegsClicksRatio(a, b)
}
