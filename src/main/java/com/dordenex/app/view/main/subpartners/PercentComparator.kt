/*
 * Orders rows by percent; ties and two nulls give 0, a null sorts first, and other values use
 * compareTo.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object PercentComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.percent == s.percent -> 0
            f.percent == null -> -1
            s.percent == null -> 1
            else -> f.percent!!.compareTo(s.percent!!)
        }
    }
