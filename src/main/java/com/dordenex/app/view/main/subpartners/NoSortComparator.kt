/*
 * Comparator that calls every pair of rows equal, returning 0.
 */
package com.dordenex.app.view.main.subpartners

import com.dordenex.app.net.report.SubAffiliateData

internal object NoSortComparator :
    ((SubAffiliateData, SubAffiliateData) -> Int) by { _, _ -> 0 }
