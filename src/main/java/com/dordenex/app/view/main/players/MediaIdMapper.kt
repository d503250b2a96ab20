/*
 * Renders a report's media id as text, or an empty string when the id is null.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

object MediaIdMapper : (PlayersReport) -> String {
    operator override fun invoke(playersReport: PlayersReport): String {
        return playersReport.mediaId?.toString() ?: ""
    }
}
