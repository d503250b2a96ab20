/*
 * Builds the Gson body for a players report from view-model filter params. Dates become day-first
 * strings and selector values become ints. Empty text filters become null, while the other
 * optional filters pass through unchanged.
 */
package com.dordenex.app.net.dto

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import com.dordenex.app.view.main.players.PlayersViewModel.PlayersReportParams
import java.text.SimpleDateFormat

data class PlayersReportRequest(
  @SerializedName("StartPeriod")
  var startPeriod: String,

  @SerializedName("EndPeriod")
  var endPeriod: String,

  @SerializedName("Merchant")
  var merchant: Int,

  @SerializedName("PlayerId")
  var playerId: Int? = null,

  @SerializedName("PromoId")
  var promoId: String? = null,

  @SerializedName("Campaign")
  var campaign: Int? = null,

  @SerializedName("Country")
  var country: String? = null,

  @SerializedName("WithoutDeps")
  var withoutDeps: Boolean? = null,

  @SerializedName("OnlyNew")
  var onlyNew: Boolean? = null
) {
  companion object {
    @SuppressLint("SimpleDateFormat")
    fun fromPlayerReportParams(params: PlayersReportParams): PlayersReportRequest {
      // A formatter is made per call because SimpleDateFormat is not thread-safe.
      val format = SimpleDateFormat("dd.MM.yyyy")
      // Selector values are parsed with toIntOrNull: "12" gives 12, while "abc" or a null selector
      // gives merchant 0 and campaign null. Only an exact "" is treated as empty for promo and
      // country, so " " is still sent.
      return PlayersReportRequest(
        startPeriod = format.format(params.startPeriod),
        endPeriod = format.format(params.endPeriod),
        merchant = params.currency?.value?.toIntOrNull() ?: 0,
        playerId = params.playerId,
        // empty text filters are sent as null
        promoId = params.promoId.takeUnless { it == "" },
        campaign = params.campaign?.value?.toIntOrNull(),
        country = params.country?.value.takeUnless { it == "" },
        withoutDeps = params.withoutDeps,
        onlyNew = params.onlyNew

      )
    }
  }
}
