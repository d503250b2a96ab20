/*
 * Carries the period bounds plus currenceId, siteId and promoId for summary reports, and
 * @Parcelize generates its Parcelable code.
 */
package com.dordenex.app.domain.reports.summary.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SummaryParamsModel(
	val startPeriod: String,
	val endPeriod: String,
	val currenceId: Int,
	val siteId: Int,
	val promoId: String,
) : Parcelable {

	companion object {
		val EMPTY: SummaryParamsModel = SummaryParamsModel("", "", 0, -1, "")
	}
}
