/*
 * Campaign record parsed by Gson from short JSON keys and parcelled in the order I, MI, N. Reading
 * and writing must keep that order.
 */
package com.dordenex.app.net.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CampaignEntity(
    @SerializedName("I")
    var I: Int?,
    @SerializedName("MI")
    var MI: Int,
    @SerializedName("N")
    var N: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(I)
        parcel.writeInt(MI)
        parcel.writeString(N)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CampaignEntity> {
        override fun createFromParcel(parcel: Parcel): CampaignEntity {
            return CampaignEntity(parcel)
        }

        override fun newArray(size: Int): Array<CampaignEntity?> {
            return arrayOfNulls(size)
        }
    }
}
