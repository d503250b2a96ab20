/*
 * Gson model of three ItemEntity arrays under keys M, SL and C; each defaults to null, so a key
 * absent from the JSON leaves its array null.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.ItemEntity

class ItemsData(
    @SerializedName("M")
    var M: Array<ItemEntity>? = null,

    @SerializedName("SL")
    var SL: Array<ItemEntity>? = null,

    @SerializedName("C")
    var C: Array<ItemEntity>? = null
)
