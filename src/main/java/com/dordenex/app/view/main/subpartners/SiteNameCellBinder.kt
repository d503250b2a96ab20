/*
 * Puts a row's siteName into a cell, casting the View to TextView first.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import android.widget.TextView
import com.dordenex.app.net.report.SubAffiliateData

internal object SiteNameCellBinder : (View, SubAffiliateData) -> Unit by { v, u ->
    (v as TextView).text = u.siteName
}
