package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.pair.ListWithFallback
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.Result2
import com.dordenex.app.net.api.SubPartnerReportApi
import com.dordenex.app.net.dto.SubPartnersReportModel
import com.dordenex.app.net.report.PartnersReportData
import com.dordenex.app.net.report.ReportParamsData
import com.dordenex.app.net.report.SubAffiliateData
import javax.inject.Inject

class ReportRepository @Inject constructor(
	private val reportApi: SubPartnerReportApi,
	gson: Gson,
	stringProvider: StringProvider,
	codeChecker: CodeChecker,
	errorLogger: ErrorLogger
) : BaseNetworkRepository(gson, stringProvider, codeChecker, errorLogger) {

	/**
	 * Transport errors and failures pass through unchanged; only a delivered response whose
	 * success is not true becomes an Error.
	 */
	suspend fun fetchSummary(): Result2<ReportParamsData> =
		when (val result = callWithErrorHandling({ reportApi.getSubPartnerReportForm().await() }, "Error fetching data")) {
			is Result2.Success -> {
				val response = result.value
				// A null success flag counts as failure. For message "Denied" and a
				// ListData of "a" and "b", the error reads "Denied a, b"; with neither, it
				// is empty.
				if (response.success == true) {
					Result2.Success((response.data as ResponseData.ObjectData<ReportParamsData>).value)
				} else {
					// Server message followed by the body's error text
					Result2.Failure(description = ((response.message ?: "") + " " + when (val body = response.data) {
							is ResponseData.TextData -> body.text
							is ResponseData.ListData -> body.items.joinToString(", ")
							else -> ""
						}).trim()
					)
				}
			}
			is Result2.Empty -> result
			is Result2.Failure -> result
		}

	suspend fun fetchItems(model: SubPartnersReportModel): Result2<ListWithFallback<SubAffiliateData>> =
		when (val result = retryWithDelay(
			{ callWithErrorHandling({ reportApi.getSubPartnerReport(model).await() }, "Error fetching data") },
			{ res: PartnersReportData? -> res?.S }
		)) {
			is Result2.Success -> {
				val response = result.value
				if (response.success == true) {
					// A successful response must carry a ObjectData; any other body type throws
					// ClassCastException here.
					val payload = (response.data as ResponseData.ObjectData<PartnersReportData>).value
					// A missing d or FR gives an empty list; ITOGO is passed as is and may be
					// null.
					val content = payload.D?.FR.orEmpty().asList()
					Result2.Success(ListWithFallback(content, payload.D?.ITOGO))
				} else {
					// Server message followed by the body's error text
					Result2.Failure(description = ((response.message ?: "") + " " + when (val body = response.data) {
							is ResponseData.TextData -> body.text
							is ResponseData.ListData -> body.items.joinToString(", ")
							else -> ""
						}).trim()
					)
				}
			}
			is Result2.Empty -> result
			is Result2.Failure -> result
		}
}
