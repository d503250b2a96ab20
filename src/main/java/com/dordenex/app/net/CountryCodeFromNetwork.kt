/*
 * Gson fills countryCode from the country_code key, or leaves it null when the key is absent.
 */
package com.dordenex.app.net

import com.google.gson.annotations.SerializedName

data class CountryCodeFromNetwork(
        @SerializedName("country_code")
    val countryCode: String?
)
