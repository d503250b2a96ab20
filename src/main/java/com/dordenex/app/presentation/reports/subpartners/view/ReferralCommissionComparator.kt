package com.dordenex.app.presentation.reports.subpartners.view

import model.SubPartnerModel

/**
 * Comparator for Referral Commission field.
 * Compares values in ascending order.
 */
internal object ReferralCommissionComparator : (SubPartnerModel, SubPartnerModel) -> Int {
    /**
     * Equal commissions return 0, so a stable sort keeps their incoming order.
     */
    override fun invoke(p1: SubPartnerModel, p2: SubPartnerModel): Int {
        return p1.referralCommission.compareTo(p2.referralCommission)
    }
}
