/*
 * Request body for a password reset, serialized under keys Login and Email.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class ResetPasswordModel(
    @SerializedName("Login") var login: String? = null,
    @SerializedName("Email") var email: String? = null,
)
