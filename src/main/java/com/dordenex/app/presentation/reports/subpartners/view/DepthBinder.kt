/*
 * Shows a sub-partner's depth in a TextView cell as plain toString text, with no raw value
 * attached.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import android.view.View
import android.widget.TextView
import model.SubPartnerModel

object DepthBinder : (View, SubPartnerModel) -> Unit {

    override fun invoke(view: View, item: SubPartnerModel) {
        (view as TextView).text = item.depth.toString()
    }
}
