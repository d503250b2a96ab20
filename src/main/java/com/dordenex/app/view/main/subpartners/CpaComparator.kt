/*
 * Orders rows by cpa; equal or both-null values give 0, and null sorts ahead of any value.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object CpaComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.cpa == s.cpa -> 0
            f.cpa == null -> -1
            s.cpa == null -> 1
            else -> f.cpa!!.compareTo(s.cpa!!)
        }
    }
