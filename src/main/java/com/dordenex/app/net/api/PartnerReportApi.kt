/*
 * Declares three partner report calls. The quick report and payment calls are POSTs that carry a
 * request body and return arrays of entities. getPartner is a GET with no parameters that returns
 * MerchantQuickPeriodData.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.PartnerPaymentModel
import com.dordenex.app.net.dto.QuickReportRequest
import com.dordenex.app.net.entities.QuickStatAffiliateEntity
import com.dordenex.app.net.entities.SumDateAffiliateEntity
import com.dordenex.app.net.report.MerchantQuickPeriodData
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PartnerReportApi {
    /**
     * This path is under mapi/partner, unlike QuickReportApi, whose quick report is under
     * mapi/partnerreports and takes a different body and result type.
     */
    @POST("mapi/partner/getpartnerquickreport")
    fun getQuickReport(@Body params: QuickReportRequest): Deferred<Response<ApiResponse<Array<QuickStatAffiliateEntity>>>>
    
    @POST("mapi/partner/getpartnerpayment")
    fun getPartnerPayment(@Body params: PartnerPaymentModel): Deferred<Response<ApiResponse<Array<SumDateAffiliateEntity>>>>
    
    @GET("mapi/partner/getpartner")
    fun getPartner(): Deferred<Response<ApiResponse<MerchantQuickPeriodData>>>
}
