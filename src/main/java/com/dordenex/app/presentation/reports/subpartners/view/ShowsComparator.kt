package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for Shows field.
 * Compares values in ascending order.
 */
internal object ShowsComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        // Fewer shows sort first; equal counts return 0.
        return p1.shows.compareTo(p2.shows)
    }
}
