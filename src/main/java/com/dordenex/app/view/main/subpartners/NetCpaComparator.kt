/*
 * Orders rows by cpaWithCommission minus cpa, with a missing field counted as 0.0; for example
 * 12.5 and 10.0 give 2.5.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object NetCpaComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { f, s ->
        val firstNetCpa = (f.cpaWithCommission ?: 0.0) - (f.cpa ?: 0.0)
        val secondNetCpa = (s.cpaWithCommission ?: 0.0) - (s.cpa ?: 0.0)
        firstNetCpa.compareTo(secondNetCpa)
    }
