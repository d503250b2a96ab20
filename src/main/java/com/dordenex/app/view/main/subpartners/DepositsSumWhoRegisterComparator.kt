/*
 * Orders rows by depositsSumWhoRegister; a tie, including two nulls, returns 0, a null on the
 * first row returns -1 and a null on the second returns 1.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object DepositsSumWhoRegisterComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.depositsSumWhoRegister == s.depositsSumWhoRegister -> 0
            f.depositsSumWhoRegister == null -> -1
            s.depositsSumWhoRegister == null -> 1
            else -> f.depositsSumWhoRegister!!.compareTo(s.depositsSumWhoRegister!!)
        }
    }
