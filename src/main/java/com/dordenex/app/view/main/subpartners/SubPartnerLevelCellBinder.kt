/*
 * Shows subPartnerLevel as text in a cell, casting the View to TextView.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import android.widget.TextView
import com.dordenex.app.net.report.SubAffiliateData

internal object SubPartnerLevelCellBinder : (View, SubAffiliateData) -> Unit by { v, u ->
    (v as TextView).text = u.subPartnerLevel.toString()
}
