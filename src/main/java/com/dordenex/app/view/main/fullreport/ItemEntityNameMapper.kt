/*
 * Gives an ItemEntity's name, or an empty string when the entity is null.
 */
package com.dordenex.app.view.main.fullreport

import com.dordenex.app.net.entities.ItemEntity

internal object ItemEntityNameMapper : (ItemEntity?) -> String {
    override fun invoke(itemEntity: ItemEntity?): String {
        return itemEntity?.name ?: ""
    }
}
