/*
 * Gson model that gives readable property names to short JSON keys: currencies reads ML as
 * MerchantEntity entries, sites reads S and campaigns reads C.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.AffiliateSiteEntity
import com.dordenex.app.net.entities.CampaignEntity
import com.dordenex.app.net.entities.MerchantEntity

data class PartnerLinksData(

  @field:SerializedName("ML")
  val currencies: List<MerchantEntity>,

  @field:SerializedName("S")
  val sites: List<AffiliateSiteEntity>,

  @field:SerializedName("C")
  val campaigns: List<CampaignEntity>
)

/**
 * AffiliateCatalog is only another name for PartnerLinksData, not a separate type.
 */
typealias AffiliateCatalog = PartnerLinksData
