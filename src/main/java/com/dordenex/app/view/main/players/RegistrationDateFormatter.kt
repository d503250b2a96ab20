/*
 * Renders a report's registration date as its date part, a space, then its time part, each through
 * a format given at construction.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport
import java.text.DateFormat

internal class RegistrationDateFormatter(
    private val dateFormat: DateFormat,
    private val timeFormat: DateFormat,
) : (PlayersReport) -> String {
    override fun invoke(report: PlayersReport): String {
        // Non-positive timestamps count as a missing date.
        val registrationDate = report.registrationDate?.takeIf { it.time > 0L } ?: return ""
        // Both formats read the same Date.
        return "${dateFormat.format(registrationDate)} ${timeFormat.format(registrationDate)}"
    }
}
