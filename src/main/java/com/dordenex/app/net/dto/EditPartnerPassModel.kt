/*
 * Holds the current password and a new password entered twice, serialized by Gson under
 * capitalized keys.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class EditPartnerPassModel(
    @SerializedName("OldPassword")
    val oldPassword: String,
    @SerializedName("Password")
    val password: String,
    @SerializedName("ConfirmPassword")
    val confirmPassword: String
)
