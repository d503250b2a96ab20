/*
 * Orders rows by siteName; equal names or two nulls give 0, a null name sorts first, else
 * compareTo decides.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object SiteNameComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.siteName == s.siteName -> 0
            f.siteName == null -> -1
            s.siteName == null -> 1
            else -> f.siteName!!.compareTo(s.siteName!!)
        }
    }
