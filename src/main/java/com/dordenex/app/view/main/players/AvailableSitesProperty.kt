package com.dordenex.app.view.main.players

import com.dordenex.app.net.entities.ItemEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * A mutable property reference bound to one PlayersViewModel. Reads and writes go through its
 * property.
 */
internal class AvailableSitesProperty(model: PlayersViewModel) :
    MutablePropertyReference0(model) {
    override fun get(): Any? = (receiver as PlayersViewModel)._availableSites

    override fun set(value: Any?) {
        // A null or any non-list value fails the cast.
        (receiver as PlayersViewModel)._availableSites = value as List<ItemEntity>
    }

    override val name: String get() = "_availableSites"

    override fun getSignature(): String = "get_availableSites()Ljava/util/List;"

    override fun getOwner(): KDeclarationContainer = PlayersViewModel::class
}
