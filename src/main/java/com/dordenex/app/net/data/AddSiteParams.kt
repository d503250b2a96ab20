/*
 * Carries the optional category and language items and the site string for adding a site, with
 * Parcelable written by hand. The CREATOR companion passes each incoming Parcel to the secondary
 * constructor.
 */
package com.dordenex.app.net.data

import android.os.Parcel
import android.os.Parcelable
import com.dordenex.app.net.entities.ItemEntity

data class AddSiteParams(
	val category: ItemEntity?,
	val language: ItemEntity?,
	val site: String
) : Parcelable {

	public companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<AddSiteParams> = AddSiteParamsCreator()
	}

	/**
	 * Reads the fields in the same order that writeToParcel writes them, and a null site string
	 * comes back as an empty string.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(ItemEntity::class.java.classLoader),
		parcel.readParcelable(ItemEntity::class.java.classLoader),
		parcel.readString() ?: ""
	)

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeParcelable(category, flags)
		dest.writeParcelable(language, flags)
		dest.writeString(site)
	}

	public class AddSiteParamsCreator : Parcelable.Creator<AddSiteParams> {
		override fun createFromParcel(source: Parcel): AddSiteParams = AddSiteParams(source)

		override fun newArray(size: Int): Array<AddSiteParams?> = arrayOfNulls(size)
	}
}
