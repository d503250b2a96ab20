/*
 * Holds a period and merchant filter for Gson, each field nullable and null by default.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class SubPartnersReportModel(
    @SerializedName("StartPeriod")
    var startPeriod: String? = null,
    @SerializedName("EndPeriod")
    var endPeriod: String? = null,
    @SerializedName("Merchant")
    var merchant: Int? = null,
)
