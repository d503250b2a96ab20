/*
 * Binds a sub-partner's level to a TextView cell, passing its toString text and the raw level to
 * setTextAndValue.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.extentions.setTextAndValue
import model.SubPartnerModel

object LevelBinder : (View, SubPartnerModel) -> Unit {
    override fun invoke(view: View, item: SubPartnerModel) {
        (view as TextView).setTextAndValue(item.level.toString(), item.level)
    }
}
