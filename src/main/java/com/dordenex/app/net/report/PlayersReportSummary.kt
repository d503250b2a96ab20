/*
 * Pairs the report rows (FR) with one totals row (ITOGO).
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName

class PlayersReportSummary (
        @SerializedName("FR")
        var FR: Array<PlayersReport>? = null,
        @SerializedName("ITOGO")
        var ITOGO: PlayersReport? = null
)
