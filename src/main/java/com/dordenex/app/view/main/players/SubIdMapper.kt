/*
 * Gives a report's sub id, or an empty string when the sub id is null.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

object SubIdMapper : (PlayersReport) -> String {
    operator override fun invoke(playersReport: PlayersReport): String {
        return playersReport.subId ?: ""
    }
}
