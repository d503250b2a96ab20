package com.dordenex.app.common.view

/**
 * The report screens' name for the date range dialog.
 */
typealias DateRangePicker = DateRangePickerDialog
