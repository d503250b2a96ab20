package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName

// Table for the report data: rows and the total row
class ReportTable2 (
    @SerializedName("FR") var FR: Array<PromoReport>? = null,
    @SerializedName("ITOGO") var ITOGO: PromoReport? = null
)
