/*
 * Orders rows by valnovikId: equal ids, both null included, give 0, a null id sorts before any
 * value, and other ids compare naturally.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object AffiliateIdComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.valnovikId == s.valnovikId -> 0
            f.valnovikId == null -> -1
            s.valnovikId == null -> 1
            else -> f.valnovikId!!.compareTo(s.valnovikId!!)
        }
    }
