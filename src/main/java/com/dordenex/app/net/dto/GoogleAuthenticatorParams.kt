/*
 * Carries the same five values as GoogleAuthenticatorModel under short JSON keys, so JSON from one
 * class does not map onto the other.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class GoogleAuthenticatorParams(
    @SerializedName("ADI")
    var adAgentId: Int? = null,
    @SerializedName("MGI")
    var materialGroupId: Int? = null,
    @SerializedName("SK")
    var secretKey: String? = null,
    @SerializedName("BC")
    var barcodeUrl: String? = null,
    @SerializedName("C")
    var code: String? = null)
