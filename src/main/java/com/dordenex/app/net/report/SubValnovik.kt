/*
 * Gson target for figures tied to a valnovikId and a siteId, made of integer counts, a site name
 * and decimal amounts, each read from the short JSON key in its annotation.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a missing key stays null and callers must
 * check for null before doing arithmetic.
 */
data class SubValnovik(
    @SerializedName("AI") var valnovikId: Int? = null,
    @SerializedName("SI") var siteId: Int? = null,
    @SerializedName("V") var views: Int? = null,
    @SerializedName("C") var clicks: Int? = null,
    @SerializedName("R") var registrations: Int? = null,
    @SerializedName("DL") var directLinks: Int? = null,
    @SerializedName("HD") var regsWithDeposit: Int? = null,
    @SerializedName("NAD") var NAD: Int? = null,
    @SerializedName("S") var subPartnerLevel: Int? = null,
    @SerializedName("PR") var percent: Int? = null,
    @SerializedName("NS") var siteName: String? = null,
    @SerializedName("NDS") var depositsSumWhoRegister: Double? = null,
    @SerializedName("P") var profit: Double? = null,
    @SerializedName("CPA") var cpa: Double? = null,
    @SerializedName("IC") var cpaWithCommission: Double? = null,
    @SerializedName("RF") var refSum: Double? = null
)

/**
 * SubAffiliateData names the same type as SubValnovik, so code may use either name.
 */
typealias SubAffiliateData = SubValnovik
