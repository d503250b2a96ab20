package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for CPA field.
 * Compares values in ascending order.
 */
internal object CpaComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    /**
     * A negative result when p1's cpa is smaller puts p1 first.
     */
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        return p1.cpa.compareTo(p2.cpa)
    }
}
