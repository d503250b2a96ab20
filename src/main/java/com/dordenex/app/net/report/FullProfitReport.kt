/*
 * Holds a report that Gson parses from a JSON object whose short keys map one-to-one onto
 * properties of the same name: twelve Int fields, eleven Double fields and one String.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin emits a no-argument constructor that Gson can use,
 * and any key absent from the JSON leaves its property null rather than zero.
 */
data class FullProfitReport(

    @SerializedName("AI") var AI: Int?=null,
    @SerializedName("SI") var SI: Int?=null,
    @SerializedName("MI") var MI: Int?=null,
    @SerializedName("V") var V: Int?=null,
    @SerializedName("C") var C: Int?=null,
    @SerializedName("DL") var DL: Int?=null,
    @SerializedName("R") var R: Int?=null,
    @SerializedName("HD") var HD: Int?=null,
    @SerializedName("AWD") var  AWD: Int?=null,
    @SerializedName("DC") var  DC: Int?=null,
    @SerializedName("AP") var   AP: Int?=null,
    @SerializedName("CPFDIP") var  CPFDIP: Int?=null,
    @SerializedName("CTR") var  CTR: Double?=null,
    @SerializedName("NDS") var NDS: Double?=null,
    @SerializedName("SD") var SD: Double?=null,
    @SerializedName("I") var I: Double?=null,
    @SerializedName("APBP") var APBP: Double?=null,
    @SerializedName("B") var B: Double?=null,
    @SerializedName("P") var P: Double?=null,
    @SerializedName("CPA") var CPA: Double?= null,
    @SerializedName("CS") var CS: Double?= null,
    @SerializedName("IC") var IC: Double?=null,
    @SerializedName("SDRE") var  SDRE: Double?=null,
    @SerializedName("NS") var NS: String?=null
)
