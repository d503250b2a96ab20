/*
 * Holds one row of a promotion statistics report as Gson reads it from JSON, with each property
 * bound to a short wire key through @SerializedName instead of its Kotlin name.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName

data class PromoReport(
    @SerializedName("MI")
    var mediaId: Int? = null,
    @SerializedName("SI")
    var siteId: Int? = null,
    @SerializedName("MN")
    var mediaName: String? = null,
    @SerializedName("MTI")
    var mediaTypeId: Int? = null,
    @SerializedName("V")
    var views: Int? = null,
    @SerializedName("C")
    var clicks: Int? = null,
    @SerializedName("DL")
    var directLinks: Int? = null,
    @SerializedName("R")
    var regs: Int? = null,
    @SerializedName("HD")
    var regsWithDeposits: Int? = null,
    @SerializedName("AWD")
    var accountsWithDeposits: Int? = null,
    @SerializedName("DC")
    var depositsCount: Int? = null,
    @SerializedName("AP")
    var newDepositors: Int? = null,
    @SerializedName("GR")
    var GR: Int? = null,
    @SerializedName("CI")
    var CI: Int? = null,
    @SerializedName("SBI")
    var subId: String? = null,
    @SerializedName("SN")
    var siteName: String? = null,
    @SerializedName("MTN")
    var mediaTypeName: String? = null,
    @SerializedName("MP")
    var MP: String? = null,
    @SerializedName("CTR")
    var CTR: Double? = null,
    @SerializedName("NDS")
    var NDS: Double? = null,
    @SerializedName("SD")
    var depositsAmount: Double? = null,
    @SerializedName("I")
    var I: Double? = null,
    @SerializedName("APBP")
    var companyProfitTotal: Double? = null,
    @SerializedName("B")
    var bonusAmount: Double? = null,
    @SerializedName("PR")
    var PR: Double? = null,
    @SerializedName("DR")
    var DR: Double? = null,
    @SerializedName("RC")
    var regsClicksRatio: Double? = null,
    @SerializedName("CPA")
    var CPA: Double? = null,
    @SerializedName("CS")
    var RS: Double? = null,
    @SerializedName("IC")
    var commissionAmount: Double? = null,
    @SerializedName("DTR")
    var regsWithDepositsAndRegsRatio: Double? = null
)
