/*
 * Pairs a list of payment entries with a list of their statuses, which Gson writes under the short
 * keys "P" and "S".
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.PaymentHistoryEntity
import com.dordenex.app.net.entities.PaymentStatusEntity

data class PaymentHistoryRequest (
    @SerializedName("P")
    val payments: List<PaymentHistoryEntity>,

    @SerializedName("S")
    val statuses: List<PaymentStatusEntity>
)
