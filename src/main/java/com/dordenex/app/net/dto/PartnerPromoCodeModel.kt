/*
 * Describes a promo code record whose nine properties Gson reads from short JSON keys.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

/**
 * All nine properties are non-null with no default, so constructing one needs every value. The
 * link property binds to the key Llink, not L as in PartnerLinkModel.
 */
data class PartnerPromoCodeModel constructor(
    @SerializedName("I")
    var id: Int,

    @SerializedName("Llink")
    var link: String,

    @SerializedName("SI")
    var siteId: Int,

    @SerializedName("S")
    var site: String,

    @SerializedName("MI")
    var merchantId: Int,

    @SerializedName("M")
    var merchant: String,

    @SerializedName("CI")
    var campaignId: Int,

    @SerializedName("PC")
    var promoCode: String,

    @SerializedName("BT")
    var btag: String
)
