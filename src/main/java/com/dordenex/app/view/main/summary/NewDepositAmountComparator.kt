/*
 * Orders two reports by newDepositAmount: equal values, both null included, give 0, and null sorts
 * before any non-null value.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object NewDepositAmountComparator : (QuickReport, QuickReport) -> Int {

    override fun invoke(o1: QuickReport, o2: QuickReport): Int {
        val o1s = o1.newDepositAmount
        val o2s = o2.newDepositAmount
        return if (o1s == o2s) 0
        else if (o1s == null) -1
        else if (o2s == null) 1
        else o1s.compareTo(o2s)
    }
}
