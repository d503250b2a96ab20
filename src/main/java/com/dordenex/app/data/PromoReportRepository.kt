/*
 * Loads promo-materials report rows and report form data from PromoReportApi and turns the API
 * envelope into Result2 values. Each fetch calls the API through callWithErrorHandling from
 * BaseNetworkRepository. It then either unwraps the ObjectData payload of a successful envelope or
 * builds a Failure description from the server message and error details. Failure and Empty
 * results from the call are returned unchanged.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.pair.ListWithFallback
import com.dordenex.app.net.Result2
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.api.PromoReportApi
import com.dordenex.app.net.report.PromoMaterialsReportData
import com.dordenex.app.net.report.PromoReport
import com.dordenex.app.net.report.ReportDictionaries2
import com.dordenex.app.net.dto.PromoReportModel
import com.dordenex.app.view.main.promomaterials.PromoMaterialsViewModel
import javax.inject.Inject

class PromoReportRepository @Inject constructor(
    private val api: PromoReportApi,
    gson: Gson,
    stringProvider: StringProvider,
    codeChecker: CodeChecker,
    errorLogger: ErrorLogger,
) : BaseNetworkRepository(
    gson = gson,
    resourceProvider = stringProvider,
    retryPolicy = codeChecker,
    errorReporter = errorLogger,
) {

    /**
     * Builds the request from the view-model params, then hands retryWithDelay both the wrapped
     * API call and a check lambda that reads S from a possibly null payload.
     */
    suspend fun fetchPromoMaterialsReport(params: PromoMaterialsViewModel.PromoMaterialsReportParams): Result2<ListWithFallback<PromoReport>> {
        val req = PromoReportModel.fromPromoMaterialsReportParams(params)
        val result = retryWithDelay(
            call = { callWithErrorHandling({api.getPromoReport(req).await()}, "Error fetching data")},
            check = { r: PromoMaterialsReportData? -> r?.S }
        )
        return when(result) {
            is Result2.Success -> {
                // Only an explicit true counts as success, so a null success flag takes the
                // failure branch.
                if (result.value.success == true) {
                    // A successful response must carry a ObjectData holding
                    // PromoMaterialsReportData, or these casts throw.
                    val body = (result.value.data as ResponseData.ObjectData<*>).value as PromoMaterialsReportData
                    val dd = body.D
                    // A null dd or FR yields an empty list rather than a failure.
                    val reports = dd?.FR?.asList() ?: emptyList()
                    // ITOGO becomes the fallback and is null whenever dd is null.
                    Result2.Success(
                        ListWithFallback(
                            items = reports,
                            fallback = dd?.ITOGO
                        )
                    )
                } else {
                    // Server message followed by the error details, if any
                    val pref = result.value.message ?: ""
                    // TextData and ListData contribute details; any other ResponseData, ObjectData
                    // included, adds nothing.
                    val body = result.value.data.let { v ->
                        when (v) {
                            is ResponseData.TextData -> v.text
                            is ResponseData.ListData -> v.items.joinToString(", ")
                            else -> ""
                        }
                    }
                    // Trimming drops the joining space when one side is empty: a null message with
                    // TextData "Timeout" gives "Timeout", and if both are empty the description is
                    // empty.
                    Result2.Failure(description = "$pref $body".trim())
                }
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }

    /**
     * Makes a single callWithErrorHandling call without retryWithDelay, then applies the same
     * envelope handling as fetchPromoMaterialsReport.
     */
    suspend fun fetchReportSummary(): Result2<ReportDictionaries2> {
        val result = callWithErrorHandling({api.getPromoReportForm().await()}, "Error fetching data")
        return when(result) {
            is Result2.Success -> {
                if (result.value.success == true) {
                    // The same cast rule applies here, expecting ReportDictionaries2 inside a
                    // ObjectData.
                    Result2.Success((result.value.data as ResponseData.ObjectData<*>).value as ReportDictionaries2)
                } else {
                    // Builds the failure text the same way as fetchPromoMaterialsReport: the
                    // message first, then the error details.
                    val pref = result.value.message ?: ""
                    val body = result.value.data.let { v ->
                        when (v) {
                            is ResponseData.TextData -> v.text
                            is ResponseData.ListData -> v.items.joinToString(", ")
                            else -> ""
                        }
                    }
                    Result2.Failure(description = "$pref $body".trim())
                }
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }

}
