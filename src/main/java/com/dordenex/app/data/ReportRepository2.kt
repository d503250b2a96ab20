/*
 * Fetches a full profit report and a summary through FullReportApi and converts each ApiResponse
 * into a Result2. fetchFullReport builds its request from the view model's parameters and passes
 * the call to retryWithDelay together with ResponseCodeExtractor. It then unwraps the object
 * payload into a ListWithFallback of report rows and totals. fetchSummary makes a single wrapped
 * call. Both turn unsuccessful responses into a Failure through failureOf and return Failure and
 * Empty results unchanged.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.pair.ListWithFallback
import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.Result2
import com.dordenex.app.net.api.FullReportApi
import com.dordenex.app.net.dto.FullReportModel
import com.dordenex.app.net.report.FullProfitReport
import com.dordenex.app.net.report.FullProfitReportData
import com.dordenex.app.net.report.ItemsData
import com.dordenex.app.view.main.fullreport.FullReportViewModel
import javax.inject.Inject

class ReportRepository2 @Inject constructor(
    private val api: FullReportApi,
    gson: Gson,
    stringProvider: StringProvider,
    codeChecker: CodeChecker,
    errorLogger: ErrorLogger,
) : BaseNetworkRepository(gson, stringProvider, codeChecker, errorLogger) {

    // Reads the status code from the report data.
    private object ResponseCodeExtractor : (FullProfitReportData?) -> Int? {
        /**
         * A null payload yields a null code instead of throwing.
         */
        override fun invoke(data: FullProfitReportData?): Int? {
            return data?.S
        }
    }

    suspend fun fetchFullReport(
        params: FullReportViewModel.ReportParams
    ): Result2<ListWithFallback<FullProfitReport>> {
        // The request is built once, outside the retried lambda, so every attempt sends the same
        // object.
        val requestData = FullReportModel.fromReportParams(params)
        val dataResult = retryWithDelay(
            {
                callWithErrorHandling(
                    {
                        api.requestFullReport(requestData).await()
                    },
                    "Error fetching data",
                )
            },
            ResponseCodeExtractor,
        )
        return when (dataResult) {
            is Result2.Success -> {
                val result = dataResult.value
                // Comparing with true treats a null success flag as a failure.
                if (result.success == true) {
                    // A successful response must carry ObjectData; any other ResponseData subtype
                    // throws ClassCastException here.
                    val fullReportData =
                        (result.data as ResponseData.ObjectData<FullProfitReportData>).value
                    // If D or FR is missing, the result is an empty mutable list; ITOGO becomes
                    // the fallback and may be null.
                    Result2.Success(
                        ListWithFallback(
                            items = (fullReportData.D?.FR ?: emptyList()).toMutableList(),
                            fallback = fullReportData.D?.ITOGO
                        )
                    )
                } else {
                    // For example, message "Bad" with ListData ["a","b"] gives "Bad a, b", and a
                    // null message with TextData "x" gives "x" after trimming.
                    result.failureOf()
                }
            }
            is Result2.Failure -> dataResult
            is Result2.Empty -> dataResult
        }
    }

    suspend fun fetchSummary(): Result2<ItemsData> {
        // Unlike fetchFullReport, this call is made only once, with no retry.
        val dataResult =
            callWithErrorHandling({ api.getFullReport().await() }, "Error fetching data")
        return when (dataResult) {
            is Result2.Success -> {
                val result = dataResult.value
                if (result.success == true) {
                    val itemsData = result.data as ResponseData.ObjectData<ItemsData>

                    Result2.Success(itemsData.value)
                } else {
                    result.failureOf()
                }
            }
            is Result2.Failure -> dataResult
            is Result2.Empty -> dataResult
        }
    }

    /**
     * The server message followed by the body's error text, as a Failure.
     */
    private fun ApiResponse<*>.failureOf(): Result2.Failure =
        Result2.Failure(description = ((message ?: "") + " " + when (val body = data) {
            is ResponseData.TextData -> body.text
            is ResponseData.ListData -> body.items.joinToString(", ")
            else -> ""
        }).trim())
}
