/*
 * Shows the date range picker from a Runnable under a fixed tag. The fragment must be a
 * DateRangePickerDialog, or the cast in run throws.
 */
package com.dordenex.app.view.main.summary

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dordenex.app.common.view.DateRangePickerDialog

internal class DateRangePickerRunnable(
    private val fragment: Fragment,
    private val fragmentManager: FragmentManager
) : Runnable {
    override fun run() {
        (fragment as DateRangePickerDialog).show(fragmentManager, "DATE_RANGE_PICKER_DIALOG")
    }
}
