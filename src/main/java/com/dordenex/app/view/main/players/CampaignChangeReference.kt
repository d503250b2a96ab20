/*
 * Adapts the view model's campaign selection to a plain function, so a callback forwards each
 * chosen campaign.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.entities.ItemEntity

internal class CampaignChangeReference(private val model: PlayersViewModel) : (ItemEntity) -> Unit {
    operator override fun invoke(campaign: ItemEntity) {
        model.selectCampaign(campaign)
    }
}
