package com.dordenex.app.presentation.reports.subpartners.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setTextAndValue
import model.SubPartnerModel

/**
 * Binds a sub-partner's withdrawal to a TextView cell, passing both the fragment's formatted sum
 * and the raw withdrawal value to setTextAndValue.
 */
class WithdrawalBinder(
    private val fragment: SubPartnersFragment
) : (View, SubPartnerModel) -> Unit {

    override fun invoke(view: View, item: SubPartnerModel) {
        (view as TextView).setTextAndValue(fragment.formatSumOf(item.withdrawal), item.withdrawal)
    }
}
