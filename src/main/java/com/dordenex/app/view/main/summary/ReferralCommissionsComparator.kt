/*
 * Orders QuickReports by referralCommissions with nulls first. Equal or both-null values give 0, a
 * null p1 gives -1, a null p2 gives 1, and otherwise compareTo decides.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.report.QuickReport

object ReferralCommissionsComparator : (QuickReport, QuickReport) -> Int {
    override fun invoke(p1: QuickReport, p2: QuickReport): Int =
        when (val referralCommissions1 = p1.referralCommissions) {
            p2.referralCommissions -> 0
            null -> -1
            else -> p2.referralCommissions?.let { referralCommissions1.compareTo(it) }
                ?: 1
        }

}
