/*
 * Holds one payment-history record that Gson fills from short JSON keys, with every field
 * nullable, and exposes the period string as epoch milliseconds through periodTime.
 */
package com.dordenex.app.net.entities

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat

data class PaymentHistoryEntity(
    @SerializedName("P")
    val period: String?,
    @SerializedName("M")
    val merchant: String?,
    @SerializedName("C")//comission
    val commission: Double?,
    @SerializedName("B")
    val bonuses: Double?,
    @SerializedName("PD")
    val payment: Double?,
    @SerializedName("T")//transref
    val transfer: Double?,
    @SerializedName("IN")
    val income: Double?,
    @SerializedName("AS")
    val availableSum: Double?,
    @SerializedName("DP")
    val paymentDate: String?
) {
    // Parses period (dd.MM.yyyy) into epoch millis and keeps the last parsed value
    var periodTime = 0L
        get() {
            if (period != null) {
                // A new formatter is built on each read and parses in the default time zone, so
                // "05.03.2021" gives local midnight of 5 March; text that does not match throws
                // ParseException.
                field = SimpleDateFormat("dd.MM.yyyy").parse(period).time
            }
            // With a null period the field is never assigned, so 0 is returned.
            return field
        }
        private set
}
