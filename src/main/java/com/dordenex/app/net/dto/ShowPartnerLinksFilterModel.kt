/*
 * Wraps a single boolean that Gson serializes under the key Hidden.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class ShowPartnerLinksFilterModel(
        @SerializedName("Hidden") val hidden: Boolean
)
