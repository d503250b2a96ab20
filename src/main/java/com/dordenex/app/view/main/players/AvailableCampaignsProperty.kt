package com.dordenex.app.view.main.players

import com.dordenex.app.net.entities.ItemEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * A mutable property reference bound to one PlayersViewModel. Reads and writes go through that
 * model's property.
 */
internal class AvailableCampaignsProperty(model: PlayersViewModel) :
    MutablePropertyReference0(model) {
    override fun get(): Any? = (receiver as PlayersViewModel)._availableCampaigns

    override fun set(value: Any?) {
        // A null or any non-list value fails the cast.
        (receiver as PlayersViewModel)._availableCampaigns = value as List<ItemEntity>
    }

    override val name: String get() = "_availableCampaigns"

    override fun getSignature(): String = "get_availableCampaigns()Ljava/util/List;"

    override fun getOwner(): KDeclarationContainer = PlayersViewModel::class
}
