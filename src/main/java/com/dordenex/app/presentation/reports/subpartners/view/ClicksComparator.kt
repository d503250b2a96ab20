package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for Clicks field.
 * Compares values in ascending order.
 */
internal object ClicksComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        // Fewer clicks sort first; equal counts return 0.
        return p1.clicks.compareTo(p2.clicks)
    }
}
