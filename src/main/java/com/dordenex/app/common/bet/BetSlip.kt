/*
 * Holds a slip title and its items arranged as ordered groups.
 */
package com.dordenex.app.common.bet

import com.dordenex.app.net.entities.ItemEntity

class BetSlip {

    var title: String = ""

    var groups: List<List<ItemEntity>> = mutableListOf()
}
