/*
 * Minimal id-and-name record parsed by Gson and passed as a Parcelable. The int is written first
 * and the name second.
 */
package com.dordenex.app.net.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HandbkEntity(
    @SerializedName("I")
    val I: Int,
    @SerializedName("N")
    val N: String
) : Parcelable {
    /**
     * Expects a non-null string after the int; a null string in the parcel makes !! throw.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(I)
        parcel.writeString(N)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HandbkEntity> {
        override fun createFromParcel(parcel: Parcel): HandbkEntity {
            return HandbkEntity(parcel)
        }

        override fun newArray(size: Int): Array<HandbkEntity?> {
            return arrayOfNulls(size)
        }
    }
}
