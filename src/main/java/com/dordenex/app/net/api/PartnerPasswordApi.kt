/*
 * Sends an EditPartnerPassModel as the JSON body to editpartnerpass and gets back an ApiResponse
 * holding a String.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.EditPartnerPassModel
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PartnerPasswordApi {
    @POST("mapi/partner/editpartnerpass")
    fun editPartnerPassword(@Body params: EditPartnerPassModel): Deferred<Response<ApiResponse<String>>>
}
