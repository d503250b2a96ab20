/*
 * Login request body with user name, password and device number, all nullable.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class LoginViewModel(
    @SerializedName("UserName")
    var userName: String? = null,
    @SerializedName("Password")
    var password: String? = null,
    @SerializedName("RememberMe")
    var rememberMe: Boolean? = true,
    @SerializedName("DeviceNumber")
    var deviceNum: String? = null
)
