/*
 * Shows a SublimePicker dialog that only picks a date range, starts with a given start and end
 * date, and passes the confirmed range to a callback. newInstance stores both dates as epoch
 * milliseconds under "START" and "END". onCreateView reads them back into Calendars, builds the
 * picker options and inflates the picker. Confirming calls dateRangeListener and then dismisses;
 * cancelling only dismisses.
 */
package com.dordenex.app.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.appeaser.sublimepickerlibrary.SublimePicker
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.dordenex.application_1xbet.R
import java.util.Calendar
import java.util.Date

/**
 * Built through newInstance, so both dates always travel in the arguments. The constructor stays
 * public because the fragment manager re-creates the dialog with it after a restore.
 */
class DateRangePickerDialog : DialogFragment() {

    companion object {
        fun newInstance(start: Date, end: Date): DateRangePickerDialog {
            val fragment = DateRangePickerDialog()
            val bundle = Bundle()
            bundle.putLong("START", start.time)
            bundle.putLong("END", end.time)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Must be assigned before the user confirms, because reading an unset lateinit throws. It is
     * held only in memory, so a dialog re-created by the fragment manager needs it set again.
     */
    lateinit var dateRangeListener: (Date, Date) -> Unit

    /**
     * Renamed for Java callers because the public property already generates a setter with this
     * exact JVM signature.
     */
    @JvmName("listenDateRange")
    fun setDateRangeListener(listener: (Date, Date) -> Unit) {
        dateRangeListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Has to run before the dialog's content is set, which is why it comes first in
        // onCreateView.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        val fromDate = Calendar.getInstance()
        fromDate.time = arguments?.let { Date(it.getLong("START")) }
        val toDate = Calendar.getInstance()
        toDate.time = arguments?.let { Date(it.getLong("END")) }

        val mSublimeOptions = SublimeOptions()
        mSublimeOptions.setDateParams(SelectedDate(fromDate, toDate))
        // Range mode plus ACTIVATE_DATE_PICKER shows only the calendar, with no time or recurrence
        // pages.
        mSublimeOptions.setCanPickDateRange(true)
        mSublimeOptions.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER)


        val listener = object : SublimeListenerAdapter() {

            override fun onCancelled() {
                dismiss()
            }

            override fun onDateTimeRecurrenceSet(
                picker: SublimePicker?,
                date: SelectedDate?,
                hourOfDay: Int,
                minute: Int,
                recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
                recurrenceRule: String?
            ) {
                // A null selection skips the callback but still dismisses. startDate and endDate
                // are Calendars and are turned back into Date here.
                date?.let { dateRangeListener(it.startDate.time, it.endDate.time) }
                dismiss()
            }
        }

        val root = inflater.inflate(R.layout.sublime_picker, container, true) as SublimePicker

        root.initializePicker(mSublimeOptions, listener)
        return root
    }
}
