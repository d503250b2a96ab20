package com.dordenex.app.net.entities

import android.annotation.SuppressLint

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat

/**
 * Silences the lint warning for a SimpleDateFormat built without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
data class PaymentStatusEntity(
    @SerializedName("P") //period
    val period: String,
    @SerializedName("M") //merchant
    val merchant: String,
    @SerializedName("S") //Sum
    val sum: Double,
    @SerializedName("SR") //SumIncome
    val sumIncome: Double?,
    @SerializedName("Balance") //balance
    val balance: Double?,
    @SerializedName("ST") //status
    val status: Int
) {
    // Parses period (dd.MM.yyyy) into epoch millis and keeps the last parsed value
    var time = 0L
        get() {
            // Gson can leave a non-null String property null when "P" is absent, so this check
            // still matters. In that case time stays 0.
            if (period != null) {
                field = SimpleDateFormat("dd.MM.yyyy").parse(period).time
            }
            return field
        }
        private set
}
