/*
 * Holds a nullable integer M and two nullable strings S and E, read by Gson. Equality covers all
 * three fields, and the hash folds them together with the factor 31, counting null as 0.
 */
package com.dordenex.app.net.entities

import com.google.gson.annotations.SerializedName

data class ParametersReportEntity(
    @SerializedName("M") var M: Int? = null,
    @SerializedName("S") var S: String? = null,
    @SerializedName("E") var E: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is ParametersReportEntity &&
                M == other.M &&
                S == other.S &&
                E == other.E
    }

    override fun hashCode(): Int {
        return (M.hashCode() * 31 + S.hashCode()) * 31 + E.hashCode()
    }
}
