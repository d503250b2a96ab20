/*
 * Gson model with the same three keys and property types as PartnerLinksData, yet a distinct
 * class, so a value of one never equals a value of the other.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.AffiliateSiteEntity
import com.dordenex.app.net.entities.CampaignEntity
import com.dordenex.app.net.entities.MerchantEntity

data class PartnerPromocodsData(

  @field:SerializedName("ML")
  val currencies: List<MerchantEntity>,

  @field:SerializedName("S")
  val sites: List<AffiliateSiteEntity>,

  @field:SerializedName("C")
  val campaigns: List<CampaignEntity>
)

/**
 * Balance is only an alias of PartnerPromocodsData and carries the same three lists.
 */
typealias Balance = PartnerPromocodsData
