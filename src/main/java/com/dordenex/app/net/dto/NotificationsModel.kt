/*
 * Holds device fields that Gson maps to the JSON keys DeviceNumber, TypeOS and IdFcm.
 */
package com.dordenex.app.net.dto

import com.google.gson.annotations.SerializedName

/**
 * TypeOS defaults to the string "1" and IdFcm to an empty string, while deviceNumber starts null.
 */
data class NotificationsModel constructor(
    @SerializedName("DeviceNumber")
    var deviceNumber: String? = null,

    @SerializedName("TypeOS")
    var typeOS: String? = "1",

    @SerializedName("IdFcm")
    var idFcm: String? = ""
)
