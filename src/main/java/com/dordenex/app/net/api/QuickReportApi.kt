/*
 * Declares the quick report calls under mapi/partnerreports, kept apart from PartnerReportApi's
 * getpartnerquickreport. Each reply is an ApiResponse inside a Deferred Retrofit Response.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.QuickReportModel
import com.dordenex.app.net.report.DictionaryData
import com.dordenex.app.net.report.QuickReportData
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface QuickReportApi {
    /**
     * Same path for both: GET returns DictionaryData, and POST sends QuickReportModel and returns
     * QuickReportData.
     */
    @GET("mapi/partnerreports/quickreport")
    fun getQuickReportForm(): Deferred<Response<ApiResponse<DictionaryData>>>
    
    /**
     * Retrofit serializes the QuickReportModel as the request body with the converter configured
     * on the Retrofit instance.
     */
    @POST("mapi/partnerreports/quickreport")
    fun getQuickReportData(@Body params: QuickReportModel): Deferred<Response<ApiResponse<QuickReportData>>>
}
