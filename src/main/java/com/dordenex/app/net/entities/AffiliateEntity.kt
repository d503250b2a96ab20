/*
 * Holds one Gson-mapped record of three nullable integer codes and a nullable integer array. It
 * overrides equality, hashing and text output so the array field is handled explicitly.
 */
package com.dordenex.app.net.entities

import com.google.gson.annotations.SerializedName

data class AffiliateEntity(
    @SerializedName("ADI") var ADI: Int? = null,
    @SerializedName("AI") var AI: Int? = null,
    @SerializedName("GI") var GI: Int? = null,
    @SerializedName("MI") var MI: Array<Int?>? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // The array is compared by reference
        return other is AffiliateEntity &&
                ADI == other.ADI &&
                AI == other.AI &&
                GI == other.GI &&
                MI == other.MI
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 before adding the next field, and null
        // fields count as 0, so an all-null instance hashes to 0.
        return ((ADI.hashCode() * 31 + AI.hashCode()) * 31 + GI.hashCode()) * 31 + MI.contentHashCode()
    }

    override fun toString(): String {
        return "ValnovikEntity(ADI=$ADI, AI=$AI, GI=$GI, MI=${MI.contentToString()})"
    }
}
