/*
 * Declares the partner-link endpoints. The GET on addpartnerlinks loads an AffiliateCatalog, and
 * the POST to the same path sends PartnerLinkModelCreateParams and returns the created
 * PartnerLinkModel.
 */
package com.dordenex.app.net.api

import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.dto.PartnerLinkModel
import com.dordenex.app.net.dto.PartnerLinkModelCreateParams
import com.dordenex.app.net.dto.ShowPartnerLinksFilterModel
import com.dordenex.app.net.entities.ListLinkEntity
import com.dordenex.app.net.report.AffiliateCatalog
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PartnerLinksApi {
    @POST("mapi/partner/showpartnerlinks")
    fun showPartnerLinks(@Body filter: ShowPartnerLinksFilterModel): Deferred<Response<ApiResponse<Array<ListLinkEntity>>>>
    
    @GET("mapi/partner/addpartnerlinks")
    fun getPartnerLinksForm(): Deferred<Response<ApiResponse<AffiliateCatalog>>>
    
    @POST("mapi/partner/addpartnerlinks")
    fun addPartnerLinks(@Body params: PartnerLinkModelCreateParams): Deferred<Response<ApiResponse<PartnerLinkModel>>>
}
