/*
 * Compares two sub-partners by withdrawal using compareTo; a negative result puts left first.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

object ByWithdrawalComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(left: SubPartnerModel, right: SubPartnerModel) =
        left.withdrawal.compareTo(right.withdrawal)
}
