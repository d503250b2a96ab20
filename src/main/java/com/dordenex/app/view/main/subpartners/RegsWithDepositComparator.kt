/*
 * Orders sub-affiliate rows by registrations with deposit, placing a null count before any
 * non-null one.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

object RegsWithDepositComparator : (SubAffiliateData, SubAffiliateData) -> Int {
    override fun invoke(a: SubAffiliateData, b: SubAffiliateData): Int {
        val aRegsWithDeposit = a.regsWithDeposit
        val bRegsWithDeposit = b.regsWithDeposit

        return when {
            // Checked first so two nulls compare equal; e.g. null vs 3 gives -1, and 3 vs null
            // gives 1.
            aRegsWithDeposit == bRegsWithDeposit -> 0
            aRegsWithDeposit == null -> -1
            bRegsWithDeposit == null -> 1
            else -> aRegsWithDeposit.compareTo(bRegsWithDeposit)
        }
    }
}
