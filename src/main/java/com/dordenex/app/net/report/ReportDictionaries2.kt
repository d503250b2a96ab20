package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.ItemEntity

// Dictionaries of currencies, media types and sites
class ReportDictionaries2(
    @SerializedName("M") var currencies: Array<ItemEntity>? = null,
    @SerializedName("ML") var medias: Array<ItemEntity>? = null,
    @SerializedName("SL") var sites: Array<ItemEntity>? = null
)
