/*
 * Gson body for a quick report holding one optional period number.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class QuickReportRequest(
    @SerializedName("Period")
    var period: Int? = null,
)
