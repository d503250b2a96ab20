/*
 * Reads the campaign out of the report parameters, giving null when none is set.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.entities.ItemEntity

object CampaignSelector : (PlayersViewModel.PlayersReportParams) -> ItemEntity? {
    operator override fun invoke(params: PlayersViewModel.PlayersReportParams): ItemEntity? {
        return params.campaign
    }
}
