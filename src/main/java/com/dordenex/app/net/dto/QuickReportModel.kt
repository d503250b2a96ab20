/*
 * Holds the quick report request fields for Gson; period and currency are required, while site and
 * promo IDs may be null.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class QuickReportModel(
    @SerializedName("StartPeriod") var startPeriod: String,
    @SerializedName("EndPeriod") var endPeriod: String,
    @SerializedName("Merchant") var currency: Int,
    @SerializedName("SiteId") var siteId: String? = null,
    @SerializedName("PromoId") var promoId: String? = null
)
