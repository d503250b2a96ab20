/*
 * Builds the add-site request body from the view model's AddSiteParams, sent under the Gson keys
 * SiteUrl, CategoryId and LanguageId.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName
import com.dordenex.app.view.main.addsite.AddSiteViewModel

data class AddSiteParamsModel(
        @SerializedName("SiteUrl") var siteUrl: String = "",
        @SerializedName("CategoryId") var categoryId: Int? = null,
        @SerializedName("LanguageId") var languageId: Int? = null
) {
    companion object {
        /**
         * Ids come from each selected item's value string; a missing selection or a non-numeric
         * value such as "abc" gives null instead of throwing.
         */
        fun fromAddSiteParams(params: AddSiteViewModel.AddSiteParams): AddSiteParamsModel =
                AddSiteParamsModel(
                        siteUrl = params.site,
                        categoryId = params.category?.value?.toIntOrNull(),
                        languageId = params.language?.value?.toIntOrNull()
                )
    }
}
