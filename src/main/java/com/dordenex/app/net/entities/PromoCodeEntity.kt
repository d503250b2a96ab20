/*
 * Holds one promo-code record that Gson fills from short JSON keys; agentId is the only field
 * declared non-nullable, and toString lists every constructor property by name.
 */
package com.dordenex.app.net.entities

import com.google.gson.annotations.SerializedName

data class PromoCodeEntity(
    @SerializedName("I")
    val id: Int?,
    @SerializedName("AAI")
    val agentId: Int,
    @SerializedName("PI")
    val promoCodeId: Int?,//PromoCodeID
    @SerializedName("AI")
    val partnerId: Int?,
    @SerializedName("BT")
    val btag: String?,//btag
    @SerializedName("SI")
    val siteId: Int?,
    @SerializedName("MI")
    val mediaId: Int?,
    @SerializedName("MCI")
    val mci: Int?,
    @SerializedName("PC")
    val promoCode: String?,
    @SerializedName("S")
    val site: String?,
    @SerializedName("M")
    val merchant: String?
) {
    override fun toString(): String {
        // Replaces the data-class default text, with the label PromoCodsEntity as written; null
        // properties print as null, for example btag=null.
        return "PromoCodsEntity(id=$id, agentId=$agentId, promoCodeId=$promoCodeId, partnerId=$partnerId, btag=$btag, siteId=$siteId, mediaId=$mediaId, mci=$mci, promoCode=$promoCode, site=$site, merchant=$merchant)"
    }
}
