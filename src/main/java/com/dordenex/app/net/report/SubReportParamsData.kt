/*
 * Holds two nullable item lists parsed from the keys M and CG.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.ItemEntity

data class SubReportParamsData(
        @SerializedName("M") var M: Array<ItemEntity>? = null,
        @SerializedName("CG") var CG: Array<ItemEntity>? = null
)

/**
 * This alias names the same class, not a copy.
 */
typealias ReportParamsData = SubReportParamsData
