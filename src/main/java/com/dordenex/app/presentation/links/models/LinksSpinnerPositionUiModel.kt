/*
 * Holds the selected positions of the currency, site and campaign spinners as one parcelable
 * value, with a shared default where every position is zero.
 */
package com.dordenex.app.presentation.links.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LinksSpinnerPositionUiModel(
    val currencySpinnerPosition: Int,
    val siteSpinnerPosition: Int,
    val campaignSpinnerPosition: Int,
) : Parcelable {

    companion object {
        private val EMPTY = LinksSpinnerPositionUiModel(
            currencySpinnerPosition = 0,
            siteSpinnerPosition = 0,
            campaignSpinnerPosition = 0
        )

        /**
         * Every call returns the same immutable instance, so no new object is made.
         */
        fun getEmpty() = EMPTY
    }
}
