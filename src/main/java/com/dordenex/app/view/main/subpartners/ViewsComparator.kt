/*
 * Orders rows by views; equal or both-null counts give 0, and a null count sorts first.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object ViewsComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.views == s.views -> 0
            f.views == null -> -1
            s.views == null -> 1
            else -> f.views!!.compareTo(s.views!!)
        }
    }
