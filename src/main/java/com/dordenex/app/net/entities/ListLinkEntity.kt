/*
 * Maps one link record from JSON into eleven non-null properties through Gson's serialized names.
 * It overrides equality and hashing so that two records match only when every one of those fields
 * matches.
 */
package com.dordenex.app.net.entities

import com.google.gson.annotations.SerializedName

data class ListLinkEntity(
    @SerializedName("I") val linkId: Int,
    @SerializedName("SI") val siteId: Int,
    @SerializedName("S") val site: String,
    @SerializedName("MI") val merchantId: Int,
    @SerializedName("P") val page: String,
    @SerializedName("SID") val subId: String,
    @SerializedName("L") val link: String,
    @SerializedName("V") val visibility: Boolean,
    @SerializedName("M") val merchant: String,
    @SerializedName("PHP") val php: Boolean,
    @SerializedName("CI") val campaignId: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Compares fields in declaration order, and strings by content, so the first differing
        // field ends the check.
        return other is ListLinkEntity &&
                linkId == other.linkId &&
                siteId == other.siteId &&
                site == other.site &&
                merchantId == other.merchantId &&
                page == other.page &&
                subId == other.subId &&
                link == other.link &&
                visibility == other.visibility &&
                merchant == other.merchant &&
                php == other.php &&
                campaignId == other.campaignId
    }

    override fun hashCode(): Int {
        // Starts from linkId and folds in each later field in order. For example, linkId 1 and
        // siteId 2 give 31*1+2 = 33 after the second step.
        var result = linkId
        result = 31 * result + siteId
        result = 31 * result + site.hashCode()
        result = 31 * result + merchantId
        result = 31 * result + page.hashCode()
        result = 31 * result + subId.hashCode()
        result = 31 * result + link.hashCode()
        // Booleans count as 1 for true and 0 for false. A change in visibility alone shifts the
        // final hash by 31 cubed, because three more steps follow it.
        result = 31 * result + (if (visibility) 1 else 0)
        result = 31 * result + merchant.hashCode()
        result = 31 * result + (if (php) 1 else 0)
        result = 31 * result + campaignId
        return result
    }
}
