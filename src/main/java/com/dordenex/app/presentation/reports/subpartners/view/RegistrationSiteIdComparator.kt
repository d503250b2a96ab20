package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for Registration Site ID field.
 * Compares values in ascending order.
 */
internal object RegistrationSiteIdComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        // Ascending by the field's natural order; equal ids return 0 and keep their order.
        return p1.registrationSiteId.compareTo(p2.registrationSiteId)
    }
}
