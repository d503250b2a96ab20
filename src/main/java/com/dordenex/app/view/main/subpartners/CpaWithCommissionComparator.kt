/*
 * Orders rows by cpaWithCommission the same way as the other column comparators: ties and double
 * nulls give 0, nulls sort first.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object CpaWithCommissionComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.cpaWithCommission == s.cpaWithCommission -> 0
            f.cpaWithCommission == null -> -1
            s.cpaWithCommission == null -> 1
            else -> f.cpaWithCommission!!.compareTo(s.cpaWithCommission!!)
        }
    }
