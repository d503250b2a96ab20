package com.dordenex.app.net.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A named choice of a report form (currency, site, campaign...): [name] is shown, [value] is sent
 * back to the server.
 */
data class ItemEntity(
    @SerializedName("N")
    val name: String?,
    @SerializedName("V")
    val value: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemEntity> {
        override fun createFromParcel(parcel: Parcel): ItemEntity {
            return ItemEntity(parcel)
        }

        override fun newArray(size: Int): Array<ItemEntity?> {
            return arrayOfNulls(size)
        }
    }
}
