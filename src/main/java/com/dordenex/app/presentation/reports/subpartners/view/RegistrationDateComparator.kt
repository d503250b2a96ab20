package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for Registration Date field.
 * Compares values in ascending order.
 */
internal object RegistrationDateComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        // The earlier value sorts first under the field's natural ordering; equal values tie.
        return p1.registrationDate.compareTo(p2.registrationDate)
    }
}
