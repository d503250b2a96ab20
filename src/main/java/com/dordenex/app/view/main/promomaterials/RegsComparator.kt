/*
 * Compares reports by regs, putting reports without regs first and treating two null values as
 * equal.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.report.PromoReport

private object RegsComparator : (PromoReport, PromoReport) -> Int {
    fun compareRegs(a: PromoReport, b: PromoReport): Int = when {
        a.regs == b.regs -> 0
        a.regs == null -> -1
        b.regs == null -> 1
        else -> a.regs!!.compareTo(b.regs!!)
    }

    override fun invoke(a: PromoReport, b: PromoReport): Int = compareRegs(a, b)
}
