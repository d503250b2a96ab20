package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for Sub Partner Level field.
 * Compares values in ascending order.
 */
internal object SubPartnerLevelComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        // Uses the level's natural ordering; equal levels return 0 and tie.
        return p1.subPartnerLevel.compareTo(p2.subPartnerLevel)
    }
}
