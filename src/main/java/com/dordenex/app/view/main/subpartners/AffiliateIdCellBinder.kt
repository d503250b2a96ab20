/*
 * Shows a row's valnovikId as text, casting the cell View to TextView.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import android.widget.TextView
import com.dordenex.app.net.report.SubAffiliateData

internal object AffiliateIdCellBinder : (View, SubAffiliateData) -> Unit by { v, u ->
    (v as TextView).text = u.valnovikId.toString()
}
