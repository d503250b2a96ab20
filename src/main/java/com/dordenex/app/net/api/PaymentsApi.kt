/*
 * Declares the payment-history endpoints: a POST that returns a PaymentHistoryRequest, and a GET
 * on partnerhistory that returns an array of MerchantEntity.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.HistoryPaymentRequest
import com.dordenex.app.net.dto.PaymentHistoryRequest
import com.dordenex.app.net.entities.MerchantEntity
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PaymentsApi {
    /**
     * The body type is HistoryPaymentRequest and the data type of the reply is
     * PaymentHistoryRequest; the two names differ only in word order.
     */
    @POST("mapi/payments/getpaymentshistory")
    fun getPaymentsHistory(@Body params: HistoryPaymentRequest): Deferred<Response<ApiResponse<PaymentHistoryRequest>>>
    
    @GET("mapi/payments/partnerhistory")
    fun getPartnerHistory(): Deferred<Response<ApiResponse<Array<MerchantEntity>>>>
}
