/*
 * Compares two sub-partners by entityId using compareTo; a negative result puts left first.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

object ByIdComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(left: SubPartnerModel, right: SubPartnerModel) =
        left.entityId.compareTo(right.entityId)
}
