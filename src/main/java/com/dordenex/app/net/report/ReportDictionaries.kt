/*
 * Holds the lookup lists of ItemEntity for currencies, sites, campaigns and countries, read from
 * keys M, SL, C and CL.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.ItemEntity

/**
 * Each list stays null when its key is absent.
 */
class ReportDictionaries (
        @SerializedName("M")
        var currencies: Array<ItemEntity>? = null,
        @SerializedName("SL")
        var sites: Array<ItemEntity>? = null,
        @SerializedName("C")
        var campaigns: Array<ItemEntity>? = null,
        @SerializedName("CL")
        var countries: Array<ItemEntity>? = null
)
