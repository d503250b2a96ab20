/*
 * Orders rows by directLinks: equal values give 0, a null sorts below any number, otherwise the
 * values' own compareTo decides.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object DirectLinksComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.directLinks == s.directLinks -> 0
            f.directLinks == null -> -1
            s.directLinks == null -> 1
            else -> f.directLinks!!.compareTo(s.directLinks!!)
        }
    }
