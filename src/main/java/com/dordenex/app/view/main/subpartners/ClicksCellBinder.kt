/*
 * Shows clicks in a TextView cell through setTextWithErrorColor, which gets both the string form
 * and the raw value.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.SubAffiliateData

internal object ClicksCellBinder : (View, SubAffiliateData) -> Unit by { v, u ->
    (v as TextView)
        .setTextWithErrorColor(u.clicks.toString(), u.clicks)
}
