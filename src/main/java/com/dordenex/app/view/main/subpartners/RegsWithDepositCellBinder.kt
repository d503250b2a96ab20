/*
 * Shows regsWithDeposit in a TextView cell via setTextWithErrorColor, handing it the string form
 * and the raw value.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.SubAffiliateData

internal object RegsWithDepositCellBinder : (View, SubAffiliateData) -> Unit by { v, u ->
    (v as TextView)
        .setTextWithErrorColor(u.regsWithDeposit.toString(), u.regsWithDeposit)
}
