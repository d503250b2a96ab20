/*
 * Fetches payment history and the merchant list through PaymentsApi, routing each call through the
 * inherited callWithErrorHandling and turning the response envelope into a Result. Both methods
 * take the same path: await the call, and on Success check the envelope's success flag, then
 * either unwrap the ObjectData body or build a failure description. Failure and Empty results from
 * the call wrapper are returned unchanged.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.Result2 as Result
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.api.PaymentsApi
import com.dordenex.app.net.dto.HistoryPaymentRequest
import com.dordenex.app.net.dto.PaymentHistoryRequest
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.view.main.historypayment.HistoryPaymentViewModel
import javax.inject.Inject

class PaymentRepository @Inject constructor(
    private val apiService: PaymentsApi,
    gson: Gson,
    stringProvider: StringProvider,
    codeChecker: CodeChecker,
    ErrorLogger: ErrorLogger

): BaseNetworkRepository(gson,stringProvider,codeChecker,ErrorLogger) {
    /**
     * Converts the view-model params into the request DTO before the call.
     */
    suspend fun fetchPaymentHistory(params: HistoryPaymentViewModel.HistoryPaymentsParams): Result<PaymentHistoryRequest> {
        val request = HistoryPaymentRequest.Companion.fromViewModelParams(params)

        return when (val result = callWithErrorHandling(
            { apiService.getPaymentsHistory(request).await() },
            "Error fetching data"
        )) {
            is Result.Success -> {
                // Comparing with true makes a null success flag count as a failure, the same as
                // false.
                if (result.value.success == true) {
                    // The generic argument is erased at runtime, so only the ObjectData class is
                    // checked; a successful response carrying any other body type throws
                    // ClassCastException.
                    Result.Success((result.value.data as ResponseData.ObjectData<PaymentHistoryRequest>).value)
                } else {
                    // The description is the message followed by the text or the comma-joined list
                    // items. For example, message "Denied" with ListData ["a", "b"] gives "Denied
                    // a, b", while a null message with any other body gives an empty description.
                    Result.Failure(
                        description = buildString {
                            append(result.value.message ?: "")
                            // The separating space is removed by trim when either part is empty.
                            append(" ")
                            append(
                                when (val data = result.value.data) {
                                    is ResponseData.TextData -> data.text
                                    is ResponseData.ListData -> data.items.joinToString(", ")
                                    else -> ""
                                }
                            )
                        }.trim()
                    )
                }
            }
            is Result.Failure -> result
            is Result.Empty -> result
        }
    }

    /**
     * Takes no parameters and expects a successful body to be ObjectData holding a MerchantEntity
     * array.
     */
    suspend fun fetchMerchants(): Result<Array<MerchantEntity>> {
        return when (val result = callWithErrorHandling(
            { apiService.getPartnerHistory().await() },
            "Error fetching data"
        )) {
            is Result.Success -> {
                if (result.value.success == true) {
                    Result.Success((result.value.data as ResponseData.ObjectData<Array<MerchantEntity>>).value)
                } else {
                    // Builds the same message-plus-data description as in fetchPaymentHistory.
                    Result.Failure(
                        description = buildString {
                            append(result.value.message ?: "")
                            append(" ")
                            append(
                                when (val data = result.value.data) {
                                    is ResponseData.TextData -> data.text
                                    is ResponseData.ListData -> data.items.joinToString(", ")
                                    else -> ""
                                }
                            )
                        }.trim()
                    )
                }
            }
            is Result.Failure -> result
            is Result.Empty -> result
        }
    }
}
