package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for Direct Link field.
 * Compares values in ascending order.
 */
internal object DirectLinkComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        // Ascending by directLink's own compareTo; equal values return 0.
        return p1.directLink.compareTo(p2.directLink)
    }
}
