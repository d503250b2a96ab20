/*
 * Fetches the quick report form and quick report data through QuickReportApi and turns each
 * enveloped response into a Result2. Both calls run inside callWithErrorHandling from
 * BaseNetworkRepository, and loadSettings also wraps that call in retryWithDelay. A response whose
 * success flag is true yields its unwrapped object payload. Otherwise the result is a Failure
 * whose description is built from the message and any text or list data.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.net.Result2
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.api.QuickReportApi
import com.dordenex.app.net.dto.QuickReportModel
import com.dordenex.app.net.report.DictionaryData
import com.dordenex.app.net.report.QuickReportData
import javax.inject.Inject

/**
 * Gson, StringProvider, CodeChecker and ErrorLogger are only forwarded to BaseNetworkRepository;
 * only apiService is kept as a field here.
 */
class ProfileRepository2 @Inject constructor(
    private val apiService: QuickReportApi,
    gson: Gson,
    stringProvider: StringProvider,
    codeChecker: CodeChecker,
    errorLogger: ErrorLogger,
) : BaseNetworkRepository(gson, stringProvider, codeChecker, errorLogger) {

    @Suppress("UNCHECKED_CAST")
    suspend fun loadProfile(): Result2<DictionaryData> {
        // When the success flag is false, the description is the message followed by the text or
        // the list items joined with ", ". For example, message "Invalid" with list items a and b
        // gives "Invalid a, b", and a null message with text "x" gives "x" after trim.
        return when (val result = callWithErrorHandling({
            apiService.getQuickReportForm().await()
        }, "Error fetching data")) {
            is Result2.Success -> when (result.value.success) {
                // A true success flag is expected to come with ObjectData; the element type of the
                // cast is not checked at runtime because of erasure.
                true -> Result2.Success((result.value.data as ResponseData.ObjectData<DictionaryData>).value)
                else -> Result2.Failure(description = "${result.value.message ?: ""} ${
                    when (val data = result.value.data) {
                        is ResponseData.TextData -> data.text
                        is ResponseData.ListData -> data.items.joinToString(", ")
                        else -> ""
                    }
                }".trim())
            }

            // Failure results carry no payload and are passed through unchanged
            else -> result as Result2<DictionaryData>
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadSettings(report: QuickReportModel): Result2<com.dordenex.app.net.report.QuickReport> {
        // retryWithDelay gets the whole error-handled call, so a retry repeats both the request
        // and its error handling; the second lambda reads S from the nullable result it is given.
        return when (val result = retryWithDelay({
            callWithErrorHandling({ apiService.getQuickReportData(report).await() }, "Error fetching data")
        }, { it?.S })) {
            is Result2.Success -> when (result.value.success) {
                // Even when the success flag is true, a null D in the payload becomes a Failure
                // with the fixed text "Error fetching data".
                true -> (result.value.data as ResponseData.ObjectData<QuickReportData>).value.D?.let { Result2.Success(it) }
                    ?: Result2.Failure(description = "Error fetching data")
                else -> Result2.Failure(description = "${result.value.message ?: ""} ${
                    when (val data = result.value.data) {
                        is ResponseData.TextData -> data.text
                        is ResponseData.ListData -> data.items.joinToString(", ")
                        else -> ""
                    }
                }".trim())
            }

            // Failure results carry no payload and are passed through unchanged
            else -> result as Result2<com.dordenex.app.net.report.QuickReport>
        }
    }
}
