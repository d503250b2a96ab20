/*
 * Gson model pairing an array of MerchantEntity under key MD with an array of QuickPeriodEntity
 * under key QD, both null by default.
 */
package com.dordenex.app.net.report

import com.google.gson.annotations.SerializedName
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.net.entities.QuickPeriodEntity

class MerchantQuickPeriodData(

	@field:SerializedName("MD")
	var MD: Array<MerchantEntity>? = null,

	@field:SerializedName("QD")
	var QD: Array<QuickPeriodEntity>? = null
)
