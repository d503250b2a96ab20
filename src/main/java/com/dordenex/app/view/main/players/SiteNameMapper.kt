/*
 * Gives a report's site name, or an empty string when the name is null.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

object SiteNameMapper : (PlayersReport) -> String {
    operator override fun invoke(playersReport: PlayersReport): String {
        return playersReport.siteName ?: ""
    }
}
