/*
 * Wraps showing a date range picker dialog in a Runnable, so it appears only when run is called.
 */
package com.dordenex.app.view.main.subpartners

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dordenex.app.common.view.DateRangePickerDialog

internal class DateRangePickerRunnable(
    private val fragment: Fragment,
    private val manager: FragmentManager,
) : Runnable {

    override fun run() {
        (fragment as DateRangePickerDialog).show(manager, "DATE_RANGE_PICKER_DIALOG")
    }
}
