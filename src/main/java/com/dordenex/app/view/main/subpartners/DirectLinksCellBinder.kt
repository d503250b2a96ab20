/*
 * Shows directLinks in a TextView cell, handing setTextWithErrorColor both the text and the raw
 * value it was made from.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.SubAffiliateData

internal object DirectLinksCellBinder : (View, SubAffiliateData) -> Unit by { v, u ->
    (v as TextView)
        .setTextWithErrorColor(u.directLinks.toString(), u.directLinks)
}
