/*
 * Shows registrations in a TextView cell through setTextWithErrorColor, which receives the string
 * form and the raw value.
 */
package com.dordenex.app.view.main.subpartners

import android.view.View
import android.widget.TextView
import com.dordenex.app.common.ext.setTextWithErrorColor
import com.dordenex.app.net.report.SubAffiliateData

internal object RegistrationsCellBinder : (View, SubAffiliateData) -> Unit by { v, u ->
    (v as TextView)
        .setTextWithErrorColor(u.registrations.toString(), u.registrations)
}
