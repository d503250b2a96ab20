/*
 * Identity function for ItemEntity that returns the very instance it receives, unchanged.
 */
package com.dordenex.app.view.main.summary

import com.dordenex.app.net.entities.ItemEntity

object ItemEntityIdentity : (ItemEntity) -> ItemEntity {

    override fun invoke(value: ItemEntity): ItemEntity {
        return value
    }
}
