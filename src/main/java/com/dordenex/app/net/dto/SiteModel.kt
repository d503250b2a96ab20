package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class SiteModel(
        @SerializedName("I") val id: Int,
        @SerializedName("SU") val url: String
)
