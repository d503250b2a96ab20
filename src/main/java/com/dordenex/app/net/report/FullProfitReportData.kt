/*
 * Gson model of a full profit report response: an Int under key S, a FullProfitReportTotal under
 * D, a ParametersReportEntity under P and a String under E, each null by default.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.ParametersReportEntity

data class FullProfitReportData(

	@field:SerializedName("S")
	var S: Int? = null,

	@field:SerializedName("D")
	var D: FullProfitReportTotal? = null,

	@field:SerializedName("P")
	var P: ParametersReportEntity? = null,

	@field:SerializedName("E")
	var E: String? = null
)
