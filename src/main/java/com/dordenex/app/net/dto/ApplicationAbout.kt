/*
 * Carries a build number, a version name and text, read by Gson from snake_case keys.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

data class ApplicationAbout(
        @SerializedName("version_build") val version_build: Int,
        @SerializedName("version_name") val version_name: String,
        @SerializedName("text") val text: String
)
