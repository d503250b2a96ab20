/*
 * Holds a code for Gson to serialize, with provider defaulting to GoogleAuthenticator and
 * deviceNum to null.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class VerifyCodeModel(
    @SerializedName("Code")
    var code: String,
    @SerializedName("Provider")
    var provider: String = "GoogleAuthenticator",
    @SerializedName("DeviceNumber")
    var deviceNum: String? = null

)
