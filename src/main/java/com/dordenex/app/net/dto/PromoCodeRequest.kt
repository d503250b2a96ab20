/*
 * Carries optional site, merchant and campaign ids for a promo code query.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class PromoCodeRequest(
  @SerializedName("SiteId")
  var siteId: Int?,

  @SerializedName("MerchantId")
  var merchantId: Int?,

  @SerializedName("CampaignId")
  var campaignId: Int?
)
