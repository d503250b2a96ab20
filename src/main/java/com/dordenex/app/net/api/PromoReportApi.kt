/*
 * Declares the promo materials report calls. Each result is an ApiResponse inside a Deferred
 * Retrofit Response, which callers await before they read the data.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.PromoReportModel
import com.dordenex.app.net.report.PromoMaterialsReportData
import com.dordenex.app.net.report.ReportDictionaries2
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PromoReportApi {
    /**
     * Shared path: GET loads ReportDictionaries2, and POST with a PromoReportModel body returns the
     * report data.
     */
    @GET("mapi/partnerreports/promoreport")
    fun getPromoReportForm(): Deferred<Response<ApiResponse<ReportDictionaries2>>>
    
    /**
     * Check the awaited Response for success before reading it, because Retrofit's body() is null
     * on an HTTP error status.
     */
    @POST("mapi/partnerreports/promoreport")
    fun getPromoReport(@Body params: PromoReportModel): Deferred<Response<ApiResponse<PromoMaterialsReportData>>>
}
