/*
 * Compares two sub-partners by level using compareTo; a negative result puts left first.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

object ByLevelComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(left: SubPartnerModel, right: SubPartnerModel) =
        left.level.compareTo(right.level)
}
