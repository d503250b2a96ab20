/*
 * Binds a sub-partner's rate to a TextView cell, passing its toString text and the raw rate to
 * setTextAndValue.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setTextAndValue
import model.SubPartnerModel

object RateBinder : (View, SubPartnerModel) -> Unit {
    override fun invoke(view: View, item: SubPartnerModel) {
        (view as TextView).setTextAndValue(item.rate.toString(), item.rate)
    }
}
