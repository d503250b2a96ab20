/*
 * Checks each quick ReportPeriod against a calendar range built separately from today's date, and
 * checks that CUSTOM has no range.
 */
package com.dordenex.app.common

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ReportPeriodTest {
    /** Each quick period gives the first and last day of its range around today; CUSTOM gives none. */
    @Test
    fun quickPeriodsCoverTheirCalendarRange() {
        // Converts through the system default zone, so the comparison is by local calendar day and
        // ignores the time of day.
        fun Date.day(): LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        val today = LocalDate.now()
        val month = today.withDayOfMonth(1)
        // Gives the first month of the quarter. August (8) gives (8 - 1) / 3 * 3 + 1 = 7, so the
        // quarter starts July 1.
        val quarter = month.withMonth((today.monthValue - 1) / 3 * 3 + 1)
        val year = today.withDayOfYear(1)
        // A week runs from Monday to Sunday of today's week. A quarter ends three months after its
        // start, minus one day, for example July 1 to September 30.
        val expected = mapOf(
            ReportPeriod.TODAY to (today to today),
            ReportPeriod.YESTERDAY to (today.minusDays(1) to today.minusDays(1)),
            ReportPeriod.WEEK to (today.with(DayOfWeek.MONDAY) to today.with(DayOfWeek.SUNDAY)),
            ReportPeriod.CURRENT_MONTH to (month to month.with(TemporalAdjusters.lastDayOfMonth())),
            ReportPeriod.PREV_MONTH to (month.minusMonths(1) to month.minusDays(1)),
            ReportPeriod.QUARTER to (quarter to quarter.plusMonths(3).minusDays(1)),
            ReportPeriod.CURRENT_YEAR to (year to year.plusYears(1).minusDays(1)),
            ReportPeriod.PREV_YEAR to (year.minusYears(1) to year.minusDays(1)),
        )
        expected.forEach { (period, range) ->
            val (start, end) = period.dates()!!
            assertEquals(period.name, range, start.day() to end.day())
        }
        // Every other period is forced with !! above, so only CUSTOM may return null.
        assertNull(ReportPeriod.CUSTOM.dates())
    }
}
