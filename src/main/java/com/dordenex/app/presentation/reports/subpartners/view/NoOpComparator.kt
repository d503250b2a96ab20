package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * No-operation comparator that always returns 0.
 * Used as a fallback for unsupported columns.
 */
internal object NoOpComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    /**
     * Every pair ties, so a stable sort leaves the list order unchanged.
     */
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int = 0
}
