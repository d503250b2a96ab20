/*
 * Holds a flat set of nullable whole-number, decimal and text values that Gson fills from the JSON
 * keys named in the annotations, and lets Android pass the object between components as a
 * Parcelable. writeToParcel writes all thirteen fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so any added, removed or reordered field must
 * change in both places together.
 */
package com.dordenex.app.net.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QuickStatAffiliateEntity(
    @SerializedName("MI")
    var MI: Int? = null,
    @SerializedName("V")
    var V: Int? = null,
    @SerializedName("CL")
    var CL: Int? = null,
    @SerializedName("R")
    var R: Int? = null,
    @SerializedName("DL")
    var DL: Int? = null,
    @SerializedName("HD")
    var HD: Int? = null,
    @SerializedName("NAD")
    var NAD: Int? = null,
    @SerializedName("NV")
    var NV: String? = null,
    @SerializedName("NDS")
    var NDS: Double? = null,
    @SerializedName("P")
    var P: Double? = null,
    @SerializedName("CS")
    var CS: Double? = null,
    @SerializedName("CPA")
    var CPA: Double? = null,
    @SerializedName("IC")
    var IC: Double? = null
) : Parcelable {

    /**
     * The reads must follow writeToParcel's order exactly, because a Parcel holds no field names.
     * readValue reads the type tag that writeValue stored, so a null written for MI comes back as
     * null. The "as?" casts give null instead of throwing if the stored value is not of the
     * expected type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(MI)
        parcel.writeValue(V)
        parcel.writeValue(CL)
        parcel.writeValue(R)
        parcel.writeValue(DL)
        parcel.writeValue(HD)
        parcel.writeValue(NAD)
        // NV is the only String, so it uses writeString, which also accepts null and pairs with
        // readString in the constructor.
        parcel.writeString(NV)
        parcel.writeValue(NDS)
        parcel.writeValue(P)
        parcel.writeValue(CS)
        parcel.writeValue(CPA)
        parcel.writeValue(IC)
    }

    /**
     * Returning 0 marks the contents as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR becomes the static CREATOR field that the Android framework
     * looks up to rebuild instances. newArray returns an array of the requested size filled with
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<QuickStatAffiliateEntity> {
        override fun createFromParcel(parcel: Parcel): QuickStatAffiliateEntity {
            return QuickStatAffiliateEntity(parcel)
        }

        override fun newArray(size: Int): Array<QuickStatAffiliateEntity?> {
            return arrayOfNulls(size)
        }
    }
}
