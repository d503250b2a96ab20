/*
 * Pulls the currency out of the report parameters, giving null when no currency is set.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.entities.ItemEntity

object EntitySelector : (PlayersViewModel.PlayersReportParams) -> ItemEntity? {
    operator override fun invoke(params: PlayersViewModel.PlayersReportParams): ItemEntity? {
        return params.currency
    }
}
