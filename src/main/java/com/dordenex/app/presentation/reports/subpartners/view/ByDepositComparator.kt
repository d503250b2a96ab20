/*
 * Compares two sub-partners by deposit using compareTo; a negative result puts left first.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

object ByDepositComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    override fun invoke(left: SubPartnerModel, right: SubPartnerModel) =
        left.deposit.compareTo(right.deposit)
}
