/*
 * Holds the add-site reference data parsed by Gson: category and language item lists plus existing
 * sites, each left null when its key is absent.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.ItemEntity

data class AddSiteModel(@SerializedName("CL") var categories: Array<ItemEntity>? = null,
                        @SerializedName("LL") var languages: Array<ItemEntity>? = null,
                        @SerializedName("S") var sites: Array<SiteModel>? = null)
