/*
 * Gson model of a login response with an Int S, a String M and an AffiliateEntity U, all null
 * until filled from the JSON.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.AffiliateEntity

data class LoginData(
    @SerializedName("S")
    var S: Int? = null,

    @SerializedName("M")
    var M: String? = null,

    @SerializedName("U")
    var U: AffiliateEntity? = null
)
