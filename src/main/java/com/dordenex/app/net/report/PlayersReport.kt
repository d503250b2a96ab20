/*
 * Holds one row of the players report as Gson decodes it, mapping the server's short JSON keys
 * onto Kotlin properties; PlayersReportSummary uses this same type for its totals row.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every property is nullable and defaults to null, so any key missing from the JSON stays null,
 * and callers must null-check amounts and dates before summing or formatting them.
 */
data class PlayersReport(
        @SerializedName("AI") var AI: Int? = null,
        @SerializedName("SI") var siteId: Int? = null,
        @SerializedName("PI") var playerId: Int? = null,
        @SerializedName("GR") var GR: Int? = null,
        @SerializedName("MI") var mediaId: Int? = null,     //Код медиа

        @SerializedName("AN") var AN: String? = null,
        @SerializedName("SN") var siteName: String? = null,
        @SerializedName("SUI") var subId: String? = null,
        @SerializedName("C") var country: String? = null,

        @SerializedName("SFD") var SFD: Double? = null,
        @SerializedName("SD") var depositAmount: Double? = null,
        @SerializedName("B") var bonusAmount: Double? = null,
        @SerializedName("I") var betsAmount: Double? = null,
        @SerializedName("P") var companyProfit: Double? = null,

        @SerializedName("CB") var CB: Double? = null,
        @SerializedName("CPA") var cpa: Double? = null,
        @SerializedName("CS") var rs: Double? = null,
        @SerializedName("IC") var commissionAmount: Double? = null,
        @SerializedName("FDD") var FDD: Date? = null,
        @SerializedName("RD") var registrationDate: Date? = null,
)
