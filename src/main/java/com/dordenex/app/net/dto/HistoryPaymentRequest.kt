/*
 * Builds the Gson body for a payment history query, turning view-model params into a merchant id
 * and two day-first date strings.
 */
package com.dordenex.app.net.dto

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import com.dordenex.app.view.main.historypayment.HistoryPaymentViewModel
import java.text.SimpleDateFormat

class HistoryPaymentRequest(
  @SerializedName("Merchant") val merchant: Int,
  @SerializedName("StartPeriod") val startPeriod: String,
  @SerializedName("EndPeriod") val endPeriod: String
) {

  companion object {
    @SuppressLint("SimpleDateFormat")
    fun fromViewModelParams(params: HistoryPaymentViewModel.HistoryPaymentsParams): HistoryPaymentRequest {
      // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
      // "dd.MM.yyyy" pads day and month to two digits.
      val format = SimpleDateFormat("dd.MM.yyyy")
      // A null currency sends merchant 0.
      return HistoryPaymentRequest(
        merchant = params.currency?.v ?: 0,
        startPeriod = format.format(params.startPeriod),
        endPeriod = format.format(params.endPeriod)
      )
    }
  }
}
