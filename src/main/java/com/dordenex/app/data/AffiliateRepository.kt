/*
 * Fetches partner report data through PartnerReportApi and turns each response envelope into a
 * Result2. Each of the three methods passes its API call to callWithErrorHandling from
 * BaseNetworkRepository, then checks the envelope's success flag. On success it unwraps the
 * payload; otherwise it builds a Failure whose description joins the message with any error body.
 * Failure and Empty results from the wrapper are returned unchanged, and no state is kept beyond
 * the injected dependencies.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.net.Result2
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.api.PartnerReportApi
import com.dordenex.app.net.dto.PartnerPaymentModel
import com.dordenex.app.net.dto.QuickReportRequest
import com.dordenex.app.net.entities.QuickStatAffiliateEntity
import com.dordenex.app.net.entities.SumDateAffiliateEntity
import com.dordenex.app.net.report.MerchantQuickPeriodData
import javax.inject.Inject

/**
 * Only api is kept here; the other dependencies go to BaseNetworkRepository.
 */
class AffiliateRepository @Inject constructor(
    private val api: PartnerReportApi,
    gson: Gson,
    stringProvider: StringProvider,
    codeChecker: CodeChecker,
    errorLogger: ErrorLogger
) : BaseNetworkRepository(gson, stringProvider, codeChecker, errorLogger) {

    /**
     * Returns a single MerchantQuickPeriodData object rather than a list.
     */
    suspend fun getStats(): Result2<MerchantQuickPeriodData> {
        val result = callWithErrorHandling(
            call = { api.getPartner().await() },
            errorMessage = "Error fetching data"
        )
        return when (result) {
            is Result2.Success -> {
                // Comparing with true sends a null success flag down the failure branch, as well
                // as false.
                if (result.value.success == true) {
                    // Generic type arguments are erased at runtime, so the cast checks only that
                    // the body is ObjectData, not what it holds.
                    val data = (result.value.data as ResponseData.ObjectData<MerchantQuickPeriodData>).value
                    Result2.Success(data)
                } else {
                    // Failure text is the server message followed by any error details in the body
                    val base = result.value.message
                    val details = when (val body = result.value.data) {
                        is ResponseData.TextData -> body.text
                        is ResponseData.ListData -> body.items.joinToString(", ")
                        else -> ""
                    }
                    // Example: message "Invalid" with ListData of "a" and "b" gives "Invalid a,
                    // b"; a null message with TextData "x" gives " x", which trim turns into "x";
                    // a null message with any other body type gives an empty description.
                    Result2.Failure(description = "${base.orEmpty()} $details".trim())
                }
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }
    /**
     * The request is passed to the API unchanged, and the server's array of rows is returned as a
     * list.
     */
    suspend fun getQuickStats(request: QuickReportRequest): Result2<List<QuickStatAffiliateEntity>> {
        val result = callWithErrorHandling(
            call = { api.getQuickReport(request).await() },
            errorMessage = "Error fetching data"
        )
        return when (result) {
            is Result2.Success -> {
                if (result.value.success == true) {
                    // The cast expects an array in the payload, which the next line copies into a
                    // List.
                    val data = (result.value.data as ResponseData.ObjectData<Array<QuickStatAffiliateEntity>>).value
                    Result2.Success(data.toList())
                } else {
                    val base = result.value.message
                    val details = when (val body = result.value.data) {
                        is ResponseData.TextData -> body.text
                        is ResponseData.ListData -> body.items.joinToString(", ")
                        else -> ""
                    }
                    // Builds the description the same way as getStats: message, a space, then the
                    // details, trimmed.
                    Result2.Failure(description = "${base.orEmpty()} $details".trim())
                }
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }
    /**
     * Sends the payment model and returns one SumDateAffiliateEntity per array element, keeping
     * the array order.
     */
    suspend fun getSumDateStats(model: PartnerPaymentModel): Result2<List<SumDateAffiliateEntity>> {
        val result = callWithErrorHandling(
            call = { api.getPartnerPayment(model).await() },
            errorMessage = "Error fetching data"
        )
        return when (result) {
            is Result2.Success -> {
                if (result.value.success == true) {
                    val data = (result.value.data as ResponseData.ObjectData<Array<SumDateAffiliateEntity>>).value
                    Result2.Success(data.toList())
                } else {
                    val base = result.value.message
                    val details = when (val body = result.value.data) {
                        is ResponseData.TextData -> body.text
                        is ResponseData.ListData -> body.items.joinToString(", ")
                        else -> ""
                    }
                    // An empty message and an empty body give a blank description after trim.
                    Result2.Failure(description = "${base.orEmpty()} $details".trim())
                }
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }
}
