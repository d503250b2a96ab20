/*
 * Shows percent in a TextView cell via setTextWithErrorColor, passing both its string form and the
 * raw value.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.SubAffiliateData

internal object PercentCellBinder : (View, SubAffiliateData) -> Unit by { v, u ->
    (v as TextView)
        .setTextWithErrorColor(u.percent.toString(), u.percent)
}
