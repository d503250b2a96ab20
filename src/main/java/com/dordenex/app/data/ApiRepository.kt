/*
 * Wraps three PromoCodeApi calls so each returns a Result2 of the unwrapped payload rather than
 * the raw response envelope. Every method hands its call to the inherited callWithErrorHandling,
 * then inspects the envelope. A success flag of true unwraps the ObjectData payload. Anything else
 * becomes a Failure whose description joins the message with the body's text or list items. The
 * three methods share no state and can be called in any order.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.net.Result2
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.api.PromoCodeApi
import com.dordenex.app.net.dto.PartnerPromoCodeModel
import com.dordenex.app.net.dto.PromoCodeRequest
import com.dordenex.app.net.entities.PromoCodeEntity
import com.dordenex.app.net.report.Balance
import javax.inject.Inject

/**
 * Keeps the API for itself and passes the other collaborators straight to BaseNetworkRepository,
 * which supplies callWithErrorHandling.
 */
class ApiRepository @Inject constructor(
    private val api: PromoCodeApi,
    gson: Gson,
    resourceProvider: StringProvider,
    codeChecker: CodeChecker,
    logger: ErrorLogger
) : BaseNetworkRepository(gson, resourceProvider, codeChecker, logger) {

    /**
     * Despite its name, sends the request to addPromoCode and returns the partner promo code model
     * found in the reply.
     */
    suspend fun fetchProfile(data: PromoCodeRequest): Result2<PartnerPromoCodeModel> {
        val result = callWithErrorHandling(
            call = { api.addPromoCode(data).await() },
            errorMessage = "Error fetching data"
        )

        return when (result) {
            is Result2.Success -> {
                val response = result.value

                // Comparing with true treats a null success flag the same as false, so a reply
                // with no flag produces a Failure.
                if (response.success == true) {
                    // A successful response must carry a ObjectData; any other body type makes this
                    // cast throw ClassCastException instead of returning a Failure.
                    Result2.Success((response.data as ResponseData.ObjectData<PartnerPromoCodeModel>).value)
                } else {
                    // Example: message "Invalid code" with ListData ["expired", "used"] gives
                    // "Invalid code expired, used". A null message with TextData "x" gives "x",
                    // since trim drops the leading space. A null message with any other body gives
                    // an empty description.
                    val errorMessage = buildString {
                        append(response.message ?: "").append(" ")
                        append(
                            when (val data = response.data) {
                                is ResponseData.TextData -> data.text
                                is ResponseData.ListData -> data.items.joinToString(", ")
                                else -> ""
                            }
                        )
                    }.trim()

                    Result2.Failure(description = errorMessage)
                }
            }
            // Error results carry no value and are passed through unchanged.
            else -> result as Result2<PartnerPromoCodeModel>
        }
    }

    /**
     * Reads the reply of getAddPromoCodeForm and exposes its payload as a Balance.
     */
    suspend fun fetchBalance(): Result2<Balance> {
        val result = callWithErrorHandling(
            call = { api.getAddPromoCodeForm().await() },
            errorMessage = "Error fetching data"
        )

        return when (result) {
            is Result2.Success -> {
                val response = result.value

                // Same rules as fetchProfile: only success == true counts, and the body must be a
                // ObjectData.
                if (response.success == true) {
                    Result2.Success((response.data as ResponseData.ObjectData<Balance>).value)
                } else {
                    val errorMessage = buildString {
                        append(response.message ?: "").append(" ")
                        append(
                            when (val data = response.data) {
                                is ResponseData.TextData -> data.text
                                is ResponseData.ListData -> data.items.joinToString(", ")
                                else -> ""
                            }
                        )
                    }.trim()

                    Result2.Failure(description = errorMessage)
                }
            }
            else -> result as Result2<Balance>
        }
    }

    /**
     * Lists the promo codes returned by showPromoCodes.
     */
    suspend fun fetchItems(): Result2<List<PromoCodeEntity>> {
        val result = callWithErrorHandling(
            call = { api.showPromoCodes().await() },
            errorMessage = "Error fetching data"
        )

        return when (result) {
            is Result2.Success -> {
                val response = result.value

                if (response.success == true) {
                    // The payload is cast to an Array and converted with toList so callers receive
                    // a List. An empty array yields an empty list, still wrapped in a Success.
                    Result2.Success((response.data as ResponseData.ObjectData<Array<PromoCodeEntity>>).value.toList())
                } else {
                    val errorMessage = buildString {
                        append(response.message ?: "").append(" ")
                        append(
                            when (val data = response.data) {
                                is ResponseData.TextData -> data.text
                                is ResponseData.ListData -> data.items.joinToString(", ")
                                else -> ""
                            }
                        )
                    }.trim()

                    Result2.Failure(description = errorMessage)
                }
            }
            else -> result as Result2<List<PromoCodeEntity>>
        }
    }
}
