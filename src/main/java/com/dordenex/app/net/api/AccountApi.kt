/*
 * Declares the Retrofit endpoints for the partner account on one path. The GET loads
 * AccountDataToFill, and the POST sends an EditAccountModelPost body and returns a String result.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.EditAccountModelPost
import com.dordenex.app.net.report.AccountDataToFill
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AccountApi {
    @GET("mapi/partner/editaccount")
    fun getAccount(): Deferred<Response<ApiResponse<AccountDataToFill>>>
    
    @POST("mapi/partner/editaccount")
    fun editAccount(@Body params: EditAccountModelPost): Deferred<Response<ApiResponse<String>>>
}
