/*
 * Shows the held fragment as a date range picker dialog through the given FragmentManager whenever
 * it is run.
 */
package com.dordenex.app.view.main.players

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dordenex.app.common.view.DateRangePickerDialog

internal class ShowDateRangePickerTask(private val fragment: Fragment, private val manager: FragmentManager) : Runnable {

    /**
     * The cast throws if the fragment is not a DateRangePickerDialog.
     */
    override fun run() {
        (fragment as DateRangePickerDialog).show(manager, "DATE_RANGE_PICKER_DIALOG")
    }

}
