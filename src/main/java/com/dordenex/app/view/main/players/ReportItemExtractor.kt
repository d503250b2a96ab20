/*
 * Pulls the selected country item out of the players report parameters, possibly null.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.entities.ItemEntity

internal object ReportItemExtractor : (PlayersViewModel.PlayersReportParams) -> ItemEntity? {
    override fun invoke(params: PlayersViewModel.PlayersReportParams): ItemEntity? = params.country
}
