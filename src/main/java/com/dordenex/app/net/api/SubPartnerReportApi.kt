/*
 * Declares the sub-partner report on one path: the GET loads ReportParamsData, and the POST sends
 * SubPartnersReportModel and returns PartnersReportData. Both wrap an ApiResponse in a Deferred
 * Retrofit Response.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.SubPartnersReportModel
import com.dordenex.app.net.report.PartnersReportData
import com.dordenex.app.net.report.ReportParamsData
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SubPartnerReportApi {
    @GET("mapi/partnerreports/subpartnerreport")
    fun getSubPartnerReportForm(): Deferred<Response<ApiResponse<ReportParamsData>>>
    
    @POST("mapi/partnerreports/subpartnerreport")
    fun getSubPartnerReport(@Body params: SubPartnersReportModel): Deferred<Response<ApiResponse<PartnersReportData>>>
}
