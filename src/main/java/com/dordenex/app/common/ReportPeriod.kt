/*
 * Maps each preset reporting period to the string resource for its label and works out its start
 * and end dates from the current device time through java.util.Calendar. CUSTOM yields null so the
 * caller supplies its own range. Only date fields are changed, so both dates keep the current time
 * of day.
 */
package com.dordenex.app.common

import androidx.annotation.StringRes
import com.dordenex.application_1xbet.R
import java.util.Calendar
import java.util.Date

enum class ReportPeriod (@StringRes val stringId: Int){
    CUSTOM(R.string.__period_castom),
    TODAY(R.string.__period_today),
    YESTERDAY(R.string.__period_yesterday),
    WEEK(R.string.__week),
    CURRENT_MONTH(R.string.__period_current_month),
    PREV_MONTH(R.string.__period_previous_month),
    QUARTER(R.string.__quarter),
    CURRENT_YEAR(R.string.__period_current_year),
    PREV_YEAR(R.string.__period_previous_year),
    ;

    /**
     * Builds a fresh Calendar on every call, so the result depends on the moment of the call and
     * the default time zone and locale.
     */
    fun dates(): Pair<Date, Date>? {
        val calendar: Calendar = Calendar.getInstance()
        // Every branch except CUSTOM must assign both dates before the return; QUARTER's four
        // month ranges cover all values 0..11, so it always does.
        lateinit var startDate: Date
        lateinit var endDate: Date

        when (this) {
            CUSTOM -> return null
            TODAY -> {
                // Start and end are the same instant, now.
                startDate = calendar.time
                endDate = calendar.time
            }

            YESTERDAY -> {
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                startDate = calendar.time
                endDate = calendar.time
            }

            WEEK -> {
                with(calendar) {
                    // Making Monday the first day keeps the move to Monday inside the
                    // Monday–Sunday week containing today; on Sunday the 14th it goes back to
                    // Monday the 8th, and the end is six days later, Sunday the 14th.
                    firstDayOfWeek = Calendar.MONDAY
                    set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                }
                startDate = calendar.time
                calendar.add(Calendar.DAY_OF_YEAR, 6)
                endDate = calendar.time
            }

            CURRENT_MONTH -> {
                // Day 1, plus one month, minus one day gives the last day: 15 Feb 2024 becomes 1
                // Feb, then 1 Mar, then 29 Feb.
                calendar.set(Calendar.DATE, 1)
                startDate = calendar.time
                calendar.add(Calendar.MONTH, 1)
                calendar.add(Calendar.DATE, -1)
                endDate = calendar.time
            }

            PREV_MONTH -> {
                // Stepping back one day from the 1st lands on the last day of the previous month,
                // which then gives its 1st: 10 Mar 2024 becomes 1 Mar, end 29 Feb, start 1 Feb.
                calendar.set(Calendar.DATE, 1)
                calendar.add(Calendar.DATE, -1)
                endDate = calendar.time
                calendar.set(Calendar.DATE, 1)
                startDate = calendar.time
            }

            QUARTER -> {
                // Calendar months are zero-based, so 0..2 is January to March; each quarter ends
                // on a fixed day: 31 Mar, 30 Jun, 30 Sep or 31 Dec.
                if (calendar[Calendar.MONTH] in 0..2) { //Первый квартал
                    with(calendar) {
                        set(Calendar.MONTH, 0)
                        set(Calendar.DAY_OF_MONTH, 1)
                    }
                    startDate = calendar.time
                    with(calendar) {
                        set(Calendar.MONTH, 2)
                        set(Calendar.DAY_OF_MONTH, 31)
                    }
                    endDate = calendar.time
                } else if (calendar[Calendar.MONTH] in 3..5) {
                    with(calendar) {
                        set(Calendar.MONTH, 3)
                        set(Calendar.DAY_OF_MONTH, 1)
                    }
                    startDate = calendar.time
                    with(calendar) {
                        set(Calendar.MONTH, 5)
                        set(Calendar.DAY_OF_MONTH, 30)
                    }
                    endDate = calendar.time
                } else if (calendar[Calendar.MONTH] in 6..8) {
                    with(calendar) {
                        set(Calendar.MONTH, 6)
                        set(Calendar.DAY_OF_MONTH, 1)
                    }
                    startDate = calendar.time
                    with(calendar) {
                        set(Calendar.MONTH, 8)
                        set(Calendar.DAY_OF_MONTH, 30)
                    }
                    endDate = calendar.time
                } else if (calendar[Calendar.MONTH] in 9..11) {
                    with(calendar) {
                        set(Calendar.MONTH, 9)
                        set(Calendar.DAY_OF_MONTH, 1)
                    }
                    startDate = calendar.time
                    with(calendar) {
                        set(Calendar.MONTH, 11)
                        set(Calendar.DAY_OF_MONTH, 31)
                    }
                    endDate = calendar.time
                }
            }
            CURRENT_YEAR -> {
                // Day 1, plus one year, minus one day gives 31 Dec of the current year.
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                startDate = calendar.time
                calendar.add(Calendar.YEAR, 1)
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                endDate = calendar.time
            }
            PREV_YEAR -> {
                // One day before 1 Jan is 31 Dec of the previous year, the end; setting day 1
                // again then gives 1 Jan of that year, the start.
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                endDate = calendar.time
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                startDate = calendar.time
            }
        }
        // Start comes first in the pair, end second.
        return Pair(startDate, endDate)
    }
}
