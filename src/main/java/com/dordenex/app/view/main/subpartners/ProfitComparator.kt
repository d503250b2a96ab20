/*
 * Orders rows by profit, treating equal or both-null values as 0 and putting null before numbers.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object ProfitComparator : ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
    when {
        f.profit == s.profit -> 0
        f.profit == null -> -1
        s.profit == null -> 1
        else -> f.profit!!.compareTo(s.profit!!)
    }
}
