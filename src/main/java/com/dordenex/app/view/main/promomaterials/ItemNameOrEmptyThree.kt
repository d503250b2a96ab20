/*
 * Returns the item's name, or an empty string when the item or its name is null.
 */
package com.dordenex.app.view.main.promomaterials

import com.dordenex.app.net.entities.ItemEntity

internal object ItemNameOrEmptyThree : (ItemEntity?) -> String {
    override fun invoke(entity: ItemEntity?): String = entity?.name.orEmpty()
}
