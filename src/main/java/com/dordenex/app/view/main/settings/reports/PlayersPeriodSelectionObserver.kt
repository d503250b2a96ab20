/*
 * Moves the spinner to the ReportPeriod equal to the observed players period, or to the first item
 * if none matches; an empty spinner is left as is.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.Observer
import com.dordenex.app.common.ReportPeriod

class PlayersPeriodSelectionObserver<T>(private val spinner: Spinner): Observer<T> {

    override fun onChanged(data: T) {
        if (spinner.count > 0) {
            val index =
                (0 until spinner.count).firstOrNull { (spinner.getItemAtPosition(it) as ReportPeriod? == data) }
                    ?: 0
            spinner.setSelection(index)
        }
    }
}
