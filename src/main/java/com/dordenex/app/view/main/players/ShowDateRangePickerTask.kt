package com.dordenex.app.view.main.players

import androidx.fragment.app.Fragment
import androidx.fragment.app.k_2
import com.dordenex.app.common.view.DateRangePickerDialog

/**
 * The fragment must be a DateRangePickerDialog; run throws ClassCastException otherwise.
 */
internal class ShowDateRangePickerTask(private val fragment: Fragment, private val manager: k_2) : Runnable {

    override fun run() {
        (fragment as DateRangePickerDialog).show(manager, "DATE_RANGE_PICKER_DIALOG")
    }

}
