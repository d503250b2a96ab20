package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.dto.PromoReportModel

// Report response: status, report table, promo info and error message
data class PromoMaterialsReportData (
    @SerializedName("S") var S: Int? = null,
    @SerializedName("D") var D: ReportTable2? = null,
    @SerializedName("P") var P: PromoReportModel? = null,
    @SerializedName("E") var E: String? = null
)
