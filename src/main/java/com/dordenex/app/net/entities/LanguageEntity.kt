/*
 * Holds one language entry parsed by Gson from the JSON keys "I" and "N", and carries it between
 * Android components as a Parcelable. CREATOR rebuilds it through the parcel constructor, which
 * reads the fields in the order writeToParcel writes them: id first, then name.
 */
package com.dordenex.app.net.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A language of the registration form: [i] its id, [n] its name.
 */
data class LanguageEntity(
    @SerializedName("I")
    val i: Int?,
    @SerializedName("N")
    val n: String?
) : Parcelable {
    /**
     * readValue restores a null id as null, and the safe cast also turns a non-Int value into null
     * instead of throwing.
     */
    constructor(parcel: Parcel) : this(parcel.readValue(Int::class.java.classLoader) as? Int, parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(i)
        parcel.writeString(n)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LanguageEntity> {
        override fun createFromParcel(parcel: Parcel): LanguageEntity {
            return LanguageEntity(parcel)
        }

        override fun newArray(size: Int): Array<LanguageEntity?> {
            return arrayOfNulls(size)
        }
    }
}
