/*
 * Holds the promo-materials report request that Gson serializes under the capitalized names, and
 * builds it from the view model's report parameters. The factory formats both period dates as
 * dd.MM.yyyy text and maps empty promo or sub IDs to null instead of sending empty strings.
 */
package com.dordenex.app.net.dto

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.view.main.promomaterials.PromoMaterialsViewModel
import java.text.SimpleDateFormat

data class PromoReportModel(
    @SerializedName("StartPeriod") var startPeriod: String? = null,
    @SerializedName("EndPeriod") var endPeriod: String? = null,
    @SerializedName("SiteId") var siteId: String? = null,
    @SerializedName("PromoId") var promoId: String? = null,
    @SerializedName("SubId") var subId: String? = null,
    @SerializedName("Merchant") var merchant: Int? = null,
    @SerializedName("PromoType") var promoType: Int? = null,
) {
    companion object {
        @SuppressLint("SimpleDateFormat")
        fun fromPromoMaterialsReportParams(params: PromoMaterialsViewModel.PromoMaterialsReportParams): PromoReportModel {
            val sdp = SimpleDateFormat("dd.MM.yyyy")
            // Merchant falls back to 6 when the currency is missing or its value isn't numeric, so
            // "x" yields 6; promo type has no fallback and stays null.
            return PromoReportModel(
                startPeriod = sdp.format(params.startPeriod),
                endPeriod = sdp.format(params.endPeriod),
                merchant = params.currency?.value?.toIntOrNull() ?: 6,
                promoId = if (params.promo == "") null else params.promo,
                siteId = params.site?.value,
                subId = params.subId.takeIf { it.isNotEmpty() },
                promoType = params.promoType?.value?.toIntOrNull(),
            )
        }
    }
}
