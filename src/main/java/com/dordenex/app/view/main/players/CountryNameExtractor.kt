/*
 * Maps a players report to its country, or an empty string when null.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

internal object CountryNameExtractor : (PlayersReport) -> String {
    override fun invoke(report: PlayersReport): String = report.country.orEmpty()
}
