/*
 * Gives an item's name, or an empty string when the item or its name is null.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.entities.ItemEntity

object ItemEntityNameMapper : (ItemEntity?) -> String {
    override fun invoke(p1: ItemEntity?): String {
        return p1?.name ?: ""
    }

}
