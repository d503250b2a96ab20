/*
 * Maps a report response whose Gson keys S, D, P and E hold an integer, a totals object, report
 * parameters and a string, all nullable.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.ParametersReportEntity

data class SubPartnersReportData (
        @SerializedName("S") var S: Int? = null,
        @SerializedName("D") var D: SubValnovikReportTotal? = null,
        @SerializedName("P") var P: ParametersReportEntity? = null,
        @SerializedName("E") var E: String? = null
        )

/**
 * Both names refer to one class, so changing its fields changes both.
 */
typealias PartnersReportData = SubPartnersReportData
