/*
 * Holds one account's profile as a Gson data class whose fields map to short one- or two-letter
 * JSON keys such as I, CI and FS.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

/**
 * Only email is nullable, so every other field must be given at construction.
 */
data class EditAccountModel(
    @SerializedName("I")
    var id: Int,
    @SerializedName("CI")
    var idCountry: Int,
    @SerializedName("LI")
    var idLang: Int,
    @SerializedName("PT")
    var typeWallet: Int,
    @SerializedName("N")
    var login: String,
    @SerializedName("E")
    var email: String?,
    @SerializedName("FS")
    var name: String,
    @SerializedName("SN")
    var surname: String,
    @SerializedName("PH")
    var phone: String,
    @SerializedName("S")
    var typeAddCommunication: String,
    @SerializedName("U")
    var site: String,
    @SerializedName("P")
    var nameWallet: String
)
