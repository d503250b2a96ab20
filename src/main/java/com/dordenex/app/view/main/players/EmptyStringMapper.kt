/*
 * Gives an empty string for any players report and reads none of its fields.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.report.PlayersReport

object EmptyStringMapper : (PlayersReport) -> String {
    operator override fun invoke(playersReport: PlayersReport): String {
        return ""
    }
}
