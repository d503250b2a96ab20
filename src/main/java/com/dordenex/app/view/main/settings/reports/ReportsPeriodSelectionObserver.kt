/*
 * Selects the spinner entry equal to each new ReportPeriod value, or position 0 when none matches;
 * with no entries, setSelection is skipped because no position exists.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.Observer
import com.dordenex.app.common.ReportPeriod

class ReportsPeriodSelectionObserver<T>(private val spinner: Spinner) : Observer<T> {
    override fun onChanged(newObj: T) {
        if (spinner.count > 0) {
            val index: Int = (0 until spinner.count)
                .firstOrNull { index -> spinner.getItemAtPosition(index) as ReportPeriod? == newObj } ?: 0
            spinner.setSelection(index)
        }
    }
}
