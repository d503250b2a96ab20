/*
 * Binds a sub-partner's ordinal to a TextView cell, passing its toString text and the raw ordinal
 * to setTextAndValue; other view types fail the cast.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setTextAndValue
import model.SubPartnerModel

object OrdinalBinder : (View, SubPartnerModel) -> Unit {
    override fun invoke(view: View, item: SubPartnerModel) {
        (view as TextView).setTextAndValue(item.ordinal.toString(), item.ordinal)
    }
}
