/*
 * Gson-mapped holder for an agent id, a group id, a secret key, a barcode URL and a code, each
 * nullable and defaulting to null.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class GoogleAuthenticatorModel(
    @SerializedName("AdAgentId")
    var adAgentId: Int? = null,
    @SerializedName("MaterialGroupId")
    var materialGroupId: Int? = null,
    @SerializedName("SecretKey")
    var secretKey: String? = null,
    @SerializedName("BarcodeUrl")
    var barcodeUrl: String? = null,
    @SerializedName("Code")
    var code: String? = null)
