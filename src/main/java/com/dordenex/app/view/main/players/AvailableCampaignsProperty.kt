package com.dordenex.app.view.main.players

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * A mutable property reference bound to one PlayersViewModel. Reads and writes go through that
 * model's static accessors.
 */
internal class AvailableCampaignsProperty(model: PlayersViewModel) :
    MutablePropertyReference0(model) {
    override fun get(): Any? = PlayersViewModel.campaignsOf(receiver as PlayersViewModel)

    override fun set(value: Any?) {
        // A null value passes the cast, but any non-list value throws ClassCastException.
        PlayersViewModel.storeCampaigns(receiver as PlayersViewModel, value as List<*>?)
    }

    override fun getName(): String = "_availableCampaigns"

    override fun getSignature(): String = "get_availableCampaigns()Ljava/util/List;"

    override fun getOwner(): KDeclarationContainer = PlayersViewModel::class
}
