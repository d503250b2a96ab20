/*
 * Holds the parameters for creating a partner link, sent under full-word JSON keys rather than the
 * short codes used in PartnerLinkModel.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

/**
 * The property named currencyId goes out under the MerchantId key, because the JSON name decides
 * what is sent.
 */
data class PartnerLinkModelCreateParams constructor(
    @SerializedName("SiteId")
    var siteID: Int? = null,

    @SerializedName("MerchantId")
    var currencyId: Int? = null,

    @SerializedName("CampaignId")
    var campaignId: Int? = null,

    @SerializedName("SubId")
    var subId: String? = null,

    @SerializedName("Page")
    var page: String? = null
)
