/*
 * Turns a report's player id into text, giving an empty string when absent.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object PlayerIdFormatter : (PlayersReport) -> String {
    override fun invoke(report: PlayersReport): String = report.playerId?.toString().orEmpty()
}
