/*
 * Wraps a players-report response: report content in D and a PlayersReportRequest in P.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.dto.PlayersReportRequest

/**
 * All four fields default to null, so absent keys decode as null.
 */
data class PlayersReportData(
        @SerializedName("S")
        var S: Int? = null,
        @SerializedName("D")
        var D: PlayersReportSummary? = null,
        @SerializedName("P")
        var P: PlayersReportRequest? = null,
         @SerializedName("E")
         var E: String? = null

)
