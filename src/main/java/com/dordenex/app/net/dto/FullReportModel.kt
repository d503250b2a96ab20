/*
 * Turns the report screen's ReportParams into a request body by formatting both period dates as
 * text and unwrapping the selected site and currency values.
 */
package com.dordenex.app.net.dto

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.view.main.fullreport.FullReportViewModel
import java.text.SimpleDateFormat

data class FullReportModel(
    @SerializedName("StartPeriod")
    var startPeriod: String? = null,
    @SerializedName("EndPeriod")
    var endPeriod: String? = null,
    @SerializedName("SiteId")
    var siteId: String? = null,
    @SerializedName("PromoId")
    var promoId: String? = null,
    @SerializedName("Merchant")
    var merchant: Int? = null,
) {
    companion object {
        @SuppressLint("SimpleDateFormat")
        fun fromReportParams(params: FullReportViewModel.ReportParams): FullReportModel {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
            // dates come out as two-digit day, two-digit month and four-digit year, joined by
            // dots.
            val dateFormat = SimpleDateFormat("dd.MM.yyyy")
            // A null site or currency leaves its field null, and a currency value that is not an
            // integer also becomes null rather than throwing.
            return FullReportModel(
                dateFormat.format(params.startPeriod),
                dateFormat.format(params.endPeriod),
                params.site?.value,
                params.promoId,
                params.currency?.value?.toIntOrNull()
            )
        }
    }
}
