package com.dordenex.app.presentation.reports.subpartners.view

import android.view.View
import android.widget.TextView
import model.SubPartnerModel

object TitleBinder : (View, SubPartnerModel) -> Unit {
    /**
     * Shows a sub-partner's title as-is in a TextView cell; a non-TextView cell fails the cast.
     */
    override fun invoke(view: View, item: SubPartnerModel) {
        (view as TextView).text = item.title
    }
}
