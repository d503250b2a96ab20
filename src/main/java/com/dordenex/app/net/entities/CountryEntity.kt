/*
 * Country record parsed by Gson from short JSON keys. All fields except the int id are optional
 * strings. It is parcelled in declaration order, so reading and writing must stay in step.
 */
package com.dordenex.app.net.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CountryEntity(
    @SerializedName("I")
    var I: Int,
    @SerializedName("EN")
    var EN: String? = null,
    @SerializedName("N")
    var N: String? = null,
    @SerializedName("CC")
    var CC: String? = null,
    @SerializedName("ISO")
    var ISO: String? = null,
    @SerializedName("P")
    var P: String? = null
) : Parcelable {
    /**
     * readString returns null for a string written as null, so optional fields keep their null
     * values through a parcel round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(I)
        parcel.writeString(EN)
        parcel.writeString(N)
        parcel.writeString(CC)
        parcel.writeString(ISO)
        parcel.writeString(P)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountryEntity> {
        override fun createFromParcel(parcel: Parcel): CountryEntity {
            return CountryEntity(parcel)
        }

        override fun newArray(size: Int): Array<CountryEntity?> {
            return arrayOfNulls(size)
        }
    }
}
