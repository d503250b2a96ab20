/*
 * Gson model pairing a list of FullProfitReport rows under FR with one more FullProfitReport of
 * the same type under ITOGO.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName

data class FullProfitReportTotal(

	@field:SerializedName("FR")
	var FR: List<FullProfitReport>? = null,

	@field:SerializedName("ITOGO")
	var ITOGO: FullProfitReport? = null
)
