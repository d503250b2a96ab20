package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for Percent field.
 * Compares values in ascending order.
 */
internal object PercentComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        // Lower percent sorts first; equal values tie at 0.
        return p1.percent.compareTo(p2.percent)
    }
}
