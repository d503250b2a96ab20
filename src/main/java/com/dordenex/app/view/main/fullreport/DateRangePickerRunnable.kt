/*
 * Runnable that shows the given fragment as a DateRangePickerDialog on the given FragmentManager
 * under the tag DATE_RANGE_PICKER_DIALOG; run fails if the fragment is another type.
 */
package com.dordenex.app.view.main.fullreport

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dordenex.app.common.view.DateRangePickerDialog

internal class DateRangePickerRunnable(
    private val receiver: Fragment,
    private val fragmentManager: FragmentManager
) : Runnable {
    override fun run() {
        (receiver as DateRangePickerDialog).show(fragmentManager, "DATE_RANGE_PICKER_DIALOG")
    }
}
