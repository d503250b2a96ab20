/*
 * Declares the add-site endpoints on one path: the GET returns an AddSiteModel, and the POST sends
 * AddSiteParamsModel and returns the resulting SiteModel, each wrapped in ApiResponse.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.AddSiteModel
import com.dordenex.app.net.dto.AddSiteParamsModel
import com.dordenex.app.net.dto.SiteModel
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SiteApi {
    @GET("mapi/partneraccount/addsite")
    fun getAddSiteForm(): Deferred<Response<ApiResponse<AddSiteModel>>>
    
    @POST("mapi/partneraccount/addsite")
    fun addSite(@Body params: AddSiteParamsModel): Deferred<Response<ApiResponse<SiteModel>>>
}
