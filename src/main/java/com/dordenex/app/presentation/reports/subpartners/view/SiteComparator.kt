package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for Site field (string comparison).
 * Compares values in ascending order using ignoreCase.
 */
internal object SiteComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        // Letter case is ignored, so "abc" and "ABC" compare as equal and tie.
        return p1.site.compareTo(p2.site, ignoreCase = true)
    }
}
