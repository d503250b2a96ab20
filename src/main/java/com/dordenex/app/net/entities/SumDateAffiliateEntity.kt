/*
 * Carries a nullable integer MI and five nullable doubles, filled by Gson through the annotated
 * properties and passed between Android components as a Parcelable. writeToParcel writes the six
 * values in a fixed order, and the Parcel constructor reads them back in that same order. The two
 * sequences must stay aligned.
 */
package com.dordenex.app.net.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class SumDateAffiliateEntity(
    MI: Int? = null,
    SC: Double? = null,
    SY: Double? = null,
    SMC: Double? = null,
    SM: Double? = null,
    ST: Double? = null
) : Parcelable {
    @SerializedName("MI")
    var MI: Int? = MI

    @SerializedName("SC")
    var SC: Double? = SC

    @SerializedName("SY")
    var SY: Double? = SY

    @SerializedName("SMC")
    var SMC: Double? = SMC

    @SerializedName("SM")
    var SM: Double? = SM

    @SerializedName("ST")
    var ST: Double? = ST

    /**
     * Starts from all-null defaults and then overwrites each property. The safe cast leaves a
     * property null when the stored value was null or of another type.
     */
    constructor(parcel: Parcel) : this() {
        MI = parcel.readValue(Int::class.java.classLoader) as? Int
        SC = parcel.readValue(Double::class.java.classLoader) as? Double
        SY = parcel.readValue(Double::class.java.classLoader) as? Double
        SMC = parcel.readValue(Double::class.java.classLoader) as? Double
        SM = parcel.readValue(Double::class.java.classLoader) as? Double
        ST = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag with each value, which lets a null be written and read back
        // as null.
        parcel.writeValue(MI)
        parcel.writeValue(SC)
        parcel.writeValue(SY)
        parcel.writeValue(SMC)
        parcel.writeValue(SM)
        parcel.writeValue(ST)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<SumDateAffiliateEntity> {
        override fun createFromParcel(parcel: Parcel): SumDateAffiliateEntity {
            return SumDateAffiliateEntity(parcel)
        }

        override fun newArray(size: Int): Array<SumDateAffiliateEntity?> {
            return arrayOfNulls(size)
        }
    }
}
