/*
 * Orders rows by subPartnerLevel: equal levels give 0, a missing level sorts before any level, and
 * present levels compare naturally.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object SubPartnerLevelComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.subPartnerLevel == s.subPartnerLevel -> 0
            f.subPartnerLevel == null -> -1
            s.subPartnerLevel == null -> 1
            else -> f.subPartnerLevel!!.compareTo(s.subPartnerLevel!!)
        }
    }
