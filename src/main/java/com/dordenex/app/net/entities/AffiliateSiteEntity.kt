/*
 * Affiliate site record that Gson fills from short JSON keys and that is passed between Android
 * components as a Parcelable. Reading and writing must use the same field order: the agent id as a
 * plain int, then the three nullable ids, then the name.
 */
package com.dordenex.app.net.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AffiliateSiteEntity(
    @SerializedName("I")
    var agentId: Int,
    @SerializedName("AI")
    var partnerId: Int?,
    @SerializedName("LI")
    var langId: Int?,
    @SerializedName("CSI")
    var siteCategoryId: Int?,
    @SerializedName("N")
    var siteName: String
) : Parcelable {
    /**
     * The nullable ids go through readValue, so a null written by writeValue comes back as null. A
     * null name is read back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(agentId)
        parcel.writeValue(partnerId)
        parcel.writeValue(langId)
        parcel.writeValue(siteCategoryId)
        parcel.writeString(siteName)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AffiliateSiteEntity> {
        override fun createFromParcel(parcel: Parcel): AffiliateSiteEntity {
            return AffiliateSiteEntity(parcel)
        }

        /**
         * Creates an empty array of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<AffiliateSiteEntity?> {
            return arrayOfNulls(size)
        }
    }
}
