/*
 * Orders two reports by CTR for sorting, placing reports without a CTR before any report that has
 * one.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

private object CtrComparator : (PromoReport, PromoReport) -> Int {
    fun compareCtr(a: PromoReport, b: PromoReport): Int = when {
        // Two null CTRs count as equal here, so the later null checks only see one missing value.
        a.CTR == b.CTR -> 0
        a.CTR == null -> -1
        b.CTR == null -> 1
        else -> a.CTR!!.compareTo(b.CTR!!)
    }

    override fun invoke(a: PromoReport, b: PromoReport): Int = compareCtr(a, b)
}
