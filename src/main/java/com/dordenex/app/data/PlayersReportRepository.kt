package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.pair.ListWithFallback
import com.dordenex.app.net.ResponseDataBody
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
        val result = retryWithDelay(
            {
                handleNetworkResponseObject(
                    { playersService.requestPlayersReport(request).await() },
                    "Error fetching data"
                )
            },
            { playersReportData: PlayersReportData? -> playersReportData?.s }
        )
        return when (result) {
            is Result2.Success -> if (result.data.success == true) {
                val playersReportData =
                    (result.data.body as ResponseDataBody.ValueBody<PlayersReportData>).value
                // A missing FR array gives an empty list rather than a failure.
                val report = (playersReportData.d?.FR ?: emptyArray()).toList()
                // ITOGO may be null, leaving the list without a fallback row.
                val overallRow = playersReportData.d?.ITOGO

                Result2.Success(
                    ListWithFallback(
                        items = report,
                        fallbackItem = overallRow
                    )
                )
            } else {
                val message = result.data.message ?: ""
                val details = when (val body = result.data.body) {
                    is ResponseDataBody.MessageBody -> body.message
                    is ResponseDataBody.MessagesBody -> body.messages.joinToString(", ")
                    else -> ""
                }
                // Trimming drops the joining space when either part is empty: "Bad" with no
                // details gives "Bad", and both empty give "".
                Result2.Failure(message = "$message $details".trim())
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }

    /**
     * Unlike fetchPlayersReport, this call is made once, with no retry.
     */
    suspend fun fetchSummary(): Result2<ReportDictionaries> {
        val result = handleNetworkResponseObject(
            { playersService.getPlayersReport().await() },
            "Error fetching data"
        )
        return when (result) {
            is Result2.Success -> if (result.data.success == true) {
                val reportDataDTO =
                    (result.data.body as ResponseDataBody.ValueBody<ReportDictionaries>).value
                Result2.Success(reportDataDTO)
            } else {
                val message = result.data.message ?: ""
                val details = when (val body = result.data.body) {
                    is ResponseDataBody.MessageBody -> body.message
                    is ResponseDataBody.MessagesBody -> body.messages.joinToString(", ")
                    else -> ""
                }
                Result2.Failure(message = "$message $details".trim())
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }
}
