/*
 * Orders rows by clicks; equal values, both null included, give 0, and a null count sorts before
 * any number.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object ClicksComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.clicks == s.clicks -> 0
            f.clicks == null -> -1
            s.clicks == null -> 1
            else -> f.clicks!!.compareTo(s.clicks!!)
        }
    }
