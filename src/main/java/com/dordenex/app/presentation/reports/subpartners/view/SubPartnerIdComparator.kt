package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for Sub Partner ID field.
 * Compares values in ascending order.
 */
internal object SubPartnerIdComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        // A smaller id gives a negative result and sorts first; equal ids tie.
        return p1.subPartnerId.compareTo(p2.subPartnerId)
    }
}
