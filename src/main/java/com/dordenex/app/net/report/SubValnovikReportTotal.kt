/*
 * Groups a nullable array of SubAffiliateData rows under FR with one SubAffiliateData under ITOGO.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName

data class SubValnovikReportTotal(
        @SerializedName("FR")   var FR:Array<SubAffiliateData>? = null,
        @SerializedName("ITOGO") var ITOGO: SubAffiliateData? = null
)
