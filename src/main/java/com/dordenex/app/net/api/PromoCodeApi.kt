/*
 * Declares the promo code endpoints: a listing call, a GET on addpartnerpromocode that loads a
 * Balance, and a POST to the same path that sends a PromoCodeRequest and returns the new
 * PartnerPromoCodeModel.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.PartnerPromoCodeModel
import com.dordenex.app.net.dto.PromoCodeRequest
import com.dordenex.app.net.entities.PromoCodeEntity
import com.dordenex.app.net.report.Balance
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PromoCodeApi {
    @POST("mapi/partner/showpartnerpromocodes")
    fun showPromoCodes(): Deferred<Response<ApiResponse<Array<PromoCodeEntity>>>>
    
    @GET("mapi/partner/addpartnerpromocode")
    fun getAddPromoCodeForm(): Deferred<Response<ApiResponse<Balance>>>
    
    @POST("mapi/partner/addpartnerpromocode")
    fun addPromoCode(@Body params: PromoCodeRequest): Deferred<Response<ApiResponse<PartnerPromoCodeModel>>>
}
