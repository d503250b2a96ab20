/*
 * Gson target holding an integer, a string, a RegisterModel and a RegistrationEntity, each read
 * from its annotated key and null when that key is missing.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.dto.RegisterModel
import com.dordenex.app.net.entities.RegistrationEntity

data class RegistrationData(
    @SerializedName("S")
    var S: Int? = null,

    @SerializedName("M")
    var M: String? = null,

    @SerializedName("RM")
    var RM: RegisterModel? = null,

    @SerializedName("RD")
    var RD: RegistrationEntity? = null
)

/**
 * RegistrationReportData is only another name for RegistrationData, so the two are
 * interchangeable.
 */
typealias RegistrationReportData = RegistrationData
