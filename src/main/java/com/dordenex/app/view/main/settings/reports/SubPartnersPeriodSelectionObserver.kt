/*
 * Keeps the spinner on the ReportPeriod equal to each new value: with entries A, B, C and value B
 * it selects position 1, and with an unknown value it selects position 0.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.Observer
import com.dordenex.app.common.ReportPeriod

class SubPartnersPeriodSelectionObserver<T>(private val spinner: Spinner) : Observer<T> {
    override fun onChanged(newObj: T) {
        if (spinner.count > 0) {
            val index: Int = (0 until spinner.count)
                .firstOrNull { index -> spinner.getItemAtPosition(index) as ReportPeriod? == newObj } ?: 0
            spinner.setSelection(index)
        }
    }
}
