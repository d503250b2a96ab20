/*
 * Wraps one optional merchant id for Gson serialization.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

/**
 * merchantId is written under MerchantId and defaults to null.
 */
data class PartnerPaymentModel constructor(
    @SerializedName("MerchantId")
    var merchantId: Int? = null
)
