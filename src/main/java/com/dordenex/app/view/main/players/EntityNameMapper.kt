/*
 * Turns an item into its name, or an empty string when the item or its name is null.
 */
package com.dordenex.app.view.main.players

import com.dordenex.app.net.entities.ItemEntity

object EntityNameMapper : (ItemEntity?) -> String {
    operator override fun invoke(itemEntity: ItemEntity?): String {
        return itemEntity?.name ?: ""
    }
}
