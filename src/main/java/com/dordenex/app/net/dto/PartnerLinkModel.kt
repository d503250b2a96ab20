/*
 * Describes a partner link whose ten properties Gson binds to one-to-three-letter JSON keys such
 * as SI, MI and L.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

/**
 * Only link is non-null with no default, so Kotlin callers must pass it. With no no-arg
 * constructor, Gson builds instances without running this one, so a missing L key leaves link
 * null.
 */
data class PartnerLinkModel constructor(
    @SerializedName("SI")
    var siteID: Int? = null,

    @SerializedName("MI")
    var merchantId: Int? = null,

    @SerializedName("CI")
    var campaignId: Int? = null,

    @SerializedName("SBI")
    var subId: String? = null,

    @SerializedName("P")
    var page: String? = null,

    @SerializedName("L")
    var link: String,

    @SerializedName("T")
    var token: String? = null,

    @SerializedName("PHP")
    var php: Boolean? = null,

    @SerializedName("SN")
    var siteName: String? = null,

    @SerializedName("MN")
    var merchantName: String? = null
)
