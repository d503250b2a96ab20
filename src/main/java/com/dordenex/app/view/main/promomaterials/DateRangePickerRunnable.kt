/*
 * Shows the given fragment as a date range picker dialog under a fixed tag. The fragment must be a
 * DateRangePickerDialog, or run throws ClassCastException.
 */
package com.dordenex.app.view.main.promomaterials

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dordenex.app.common.view.DateRangePickerDialog

internal class DateRangePickerRunnable(
    private val fragment: Fragment,
    private val fragmentManager: FragmentManager,
) : Runnable {
    override fun run() {
        (fragment as DateRangePickerDialog).show(fragmentManager, "DATE_RANGE_PICKER_DIALOG")
    }
}
