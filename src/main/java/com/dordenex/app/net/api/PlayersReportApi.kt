/*
 * Declares the players report on one path: the GET loads ReportDictionaries, and the POST sends a
 * PlayersReportRequest and returns PlayersReportData. Both come back as Deferred Retrofit
 * Responses that wrap an ApiResponse.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.PlayersReportRequest
import com.dordenex.app.net.report.PlayersReportData
import com.dordenex.app.net.report.ReportDictionaries
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PlayersReportApi {
    @GET("mapi/partnerreports/playersreport")
    fun getPlayersReport(): Deferred<Response<ApiResponse<ReportDictionaries>>>
    
    @POST("mapi/partnerreports/playersreport")
    fun requestPlayersReport(@Body params: PlayersReportRequest): Deferred<Response<ApiResponse<PlayersReportData>>>
}
