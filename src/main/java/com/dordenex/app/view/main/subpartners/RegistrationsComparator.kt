/*
 * Orders rows by registrations: equal counts, two nulls included, return 0; a null first row gives
 * -1, a null second row gives 1.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object RegistrationsComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        when {
            f.registrations == s.registrations -> 0
            f.registrations == null -> -1
            s.registrations == null -> 1
            else -> f.registrations!!.compareTo(s.registrations!!)
        }
    }
