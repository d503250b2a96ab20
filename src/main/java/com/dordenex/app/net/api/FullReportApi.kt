/*
 * Declares the full-report calls on one path: the GET returns ItemsData, and the POST sends a
 * FullReportModel and returns FullProfitReportData. Callers await each Deferred and check the HTTP
 * status before reading the ApiResponse body.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.FullReportModel
import com.dordenex.app.net.report.FullProfitReportData
import com.dordenex.app.net.report.ItemsData
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface FullReportApi {
    @GET("mapi/partnerreports/fullreport")
    fun getFullReport(): Deferred<Response<ApiResponse<ItemsData>>>
    
    @POST("mapi/partnerreports/fullreport")
    fun requestFullReport(@Body params: FullReportModel): Deferred<Response<ApiResponse<FullProfitReportData>>>
}
