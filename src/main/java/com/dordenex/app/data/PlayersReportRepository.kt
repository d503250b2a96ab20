/*
 * Fetches a players report and a set of report dictionaries through PlayersReportApi and turns
 * each wrapped response into a Result2. Both methods go through the inherited
 * callWithErrorHandling, then read the success flag: if it is true they unwrap the object payload,
 * otherwise they build a failure description from the message and body. Only the report fetch is
 * wrapped in retryWithDelay. Failure and Empty results pass through unchanged.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.pair.ListWithFallback
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.Result2
import com.dordenex.app.net.api.PlayersReportApi
import com.dordenex.app.net.dto.PlayersReportRequest
import com.dordenex.app.net.report.PlayersReport
import com.dordenex.app.net.report.PlayersReportData
import com.dordenex.app.net.report.ReportDictionaries
import com.dordenex.app.view.main.players.PlayersViewModel
import javax.inject.Inject

class PlayersReportRepository @Inject constructor(
    private val playersService: PlayersReportApi,
    gson: Gson,
    resourceProvider: StringProvider,
    codeChecker: CodeChecker,
    errorLogger: ErrorLogger
) : BaseNetworkRepository(gson, resourceProvider, codeChecker, errorLogger) {

    suspend fun fetchPlayersReport(params: PlayersViewModel.PlayersReportParams
    ): Result2<ListWithFallback<PlayersReport>> {
        val request = PlayersReportRequest.fromPlayerReportParams(params)
        // The second lambda gives retryWithDelay the S field of the parsed data, and it yields
        // null when the data itself is null.
        val result = retryWithDelay(
            {
                callWithErrorHandling(
                    { playersService.requestPlayersReport(request).await() },
                    "Error fetching data"
                )
            },
            { playersReportData: PlayersReportData? -> playersReportData?.S }
        )
        return when (result) {
            is Result2.Success -> if (result.value.success == true) {
                // Expects the body to be ObjectData when success is true; any other variant makes
                // this cast throw.
                val playersReportData =
                    (result.value.data as ResponseData.ObjectData<PlayersReportData>).value
                // If either D or FR is null, the report is an empty list rather than a failure.
                val report = (playersReportData.D?.FR ?: emptyArray()).toList()
                // ITOGO may be null, so the fallback row can be absent even when items exist.
                val overallRow = playersReportData.D?.ITOGO

                Result2.Success(
                    ListWithFallback(
                        items = report,
                        fallback = overallRow
                    )
                )
            } else {
                val message = result.value.message ?: ""
                val details = when (val body = result.value.data) {
                    is ResponseData.TextData -> body.text
                    is ResponseData.ListData -> body.items.joinToString(", ")
                    else -> ""
                }
                // Trimming drops the separator when a part is empty: with a null message and
                // ListData of "a" and "b", the description is "a, b".
                Result2.Failure(description = "$message $details".trim())
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }

    suspend fun fetchSummary(): Result2<ReportDictionaries> {
        val result = callWithErrorHandling(
            { playersService.getPlayersReport().await() },
            "Error fetching data"
        )
        return when (result) {
            is Result2.Success -> if (result.value.success == true) {
                // Uses the same ObjectData cast as the report fetch, but this call is made once
                // with no retry.
                val reportDataDTO =
                    (result.value.data as ResponseData.ObjectData<ReportDictionaries>).value
                Result2.Success(reportDataDTO)
            } else {
                val message = result.value.message ?: ""
                val details = when (val body = result.value.data) {
                    is ResponseData.TextData -> body.text
                    is ResponseData.ListData -> body.items.joinToString(", ")
                    else -> ""
                }
                Result2.Failure(description = "$message $details".trim())
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }
}
