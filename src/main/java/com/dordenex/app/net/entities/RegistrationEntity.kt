/*
 * Carries lists of LanguageEntity, CountryEntity and HandbkEntity records plus string values that
 * Gson maps from the annotated JSON keys, and makes the whole set Parcelable. Typed lists are
 * written with writeTypedList and rebuilt with createTypedArrayList through each element class's
 * CREATOR, so those element classes must themselves be Parcelable.
 */
package com.dordenex.app.net.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RegistrationEntity(
    @SerializedName("LG")
    var LG: List<LanguageEntity>? = null,
    @SerializedName("CI")
    var CI: List<String>? = null,
    @SerializedName("CC")
    var CC: String? = null,
    @SerializedName("CN")
    var CN: List<CountryEntity>? = null,
    @SerializedName("SC")
    var SC: List<HandbkEntity>? = null,
    @SerializedName("HK")
    var HK: List<HandbkEntity>? = null,
    @SerializedName("WT")
    var WT: List<HandbkEntity>? = null
) : Parcelable {
    /**
     * The reads must match writeToParcel's order. SC, HK and WT are all HandbkEntity lists, so
     * swapping two of them in only one place would still parse but would put each list in the
     * wrong field. A null list round-trips as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(LanguageEntity),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.createTypedArrayList(CountryEntity),
        parcel.createTypedArrayList(HandbkEntity),
        parcel.createTypedArrayList(HandbkEntity),
        parcel.createTypedArrayList(HandbkEntity)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(LG)
        parcel.writeStringList(CI)
        parcel.writeString(CC)
        parcel.writeTypedList(CN)
        parcel.writeTypedList(SC)
        parcel.writeTypedList(HK)
        parcel.writeTypedList(WT)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegistrationEntity> {
        override fun createFromParcel(parcel: Parcel): RegistrationEntity {
            return RegistrationEntity(parcel)
        }

        override fun newArray(size: Int): Array<RegistrationEntity?> {
            return arrayOfNulls(size)
        }
    }
}
