/*
 * Gson target holding four lists of ItemEntity, each read from the short JSON key named in its
 * SerializedName annotation.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.ItemEntity

/**
 * Every list defaults to null, so a key absent from the JSON leaves its property null rather than
 * an empty array.
 */
class DictionaryData(
    @SerializedName("M")
    var currencies: Array<ItemEntity>? = null,

    @SerializedName("CL")
    var comissions: Array<ItemEntity>? = null,

    @SerializedName("SL")
    var sites: Array<ItemEntity>? = null,

    @SerializedName("PL")
    var PL: Array<ItemEntity>? = null
)
