/*
 * Gson target for a quick report response, with each nullable field read from the one-letter JSON
 * key in its annotation and left null when absent.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.dto.QuickReportModel

data class QuickReportData(
    @SerializedName("S")
    var S: Int? = null,
    @SerializedName("D")
    var D: QuickReport? = null,
    @SerializedName("P")
    var P: QuickReportModel? = null,
    @SerializedName("E")
    var E: String? = null,
)
