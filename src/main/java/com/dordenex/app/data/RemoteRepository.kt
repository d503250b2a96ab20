/*
 * Wraps the partner-links API calls for creating a link, listing links with the filter off or on,
 * and loading the link form. Each method runs its call through the inherited callWithErrorHandling
 * and then unwraps the ApiResponse. A success flag of true yields Success holding the ObjectData
 * payload. Anything else yields a Failure whose description joins the server message with text or
 * list details. Failure and Empty results from the wrapper pass through unchanged, and the methods
 * share no state beyond the injected API and the base-class helpers.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.Result2
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.api.PartnerLinksApi
import com.dordenex.app.net.dto.PartnerLinkModel
import com.dordenex.app.net.dto.PartnerLinkModelCreateParams
import com.dordenex.app.net.dto.ShowPartnerLinksFilterModel
import com.dordenex.app.net.entities.ListLinkEntity
import com.dordenex.app.net.report.AffiliateCatalog
import javax.inject.Inject

/**
 * Gson, the string provider, code checker and error logger go only to the base class; this class
 * itself uses just the API.
 */
class RemoteRepository @Inject constructor(
    private val api: PartnerLinksApi,
    gson: Gson,
    stringProvider: StringProvider,
    codeChecker: CodeChecker,
    errorLogger: ErrorLogger
) : BaseNetworkRepository(gson, stringProvider, codeChecker, errorLogger) {

    /**
     * Надсилає запит на створення партнерського посилання.
     */
    suspend fun fetchDetails(request: PartnerLinkModelCreateParams): Result2<PartnerLinkModel> {
        // The awaited API call goes to the inherited wrapper with a fixed error message, and its
        // outcome is matched against the three Result2 cases below.
        val result: Result2<ApiResponse<PartnerLinkModel>> = callWithErrorHandling(
            call = { api.addPartnerLinks(request).await() },
            errorMessage = "Error fetching data"
        )
        return when (result) {
            is Result2.Success -> {
                val apiResponse: ApiResponse<PartnerLinkModel> = result.value
                // success is nullable, so a null flag is treated like false and falls into the
                // failure branch.
                if (apiResponse.success == true) {
                    // A successful response must carry a ObjectData; any other body shape makes
                    // this unchecked cast throw.
                    val objectData = apiResponse.data as ResponseData.ObjectData<PartnerLinkModel>
                    Result2.Success(objectData.value) // Відразу ж розпаковуємо значення
                } else {
                    // Формуємо повідомлення про помилку на основі apiResponse.message та apiResponse.data
                    val errorDetail: String = when (val dataVal = apiResponse.data) {
                        is ResponseData.TextData -> dataVal.text
                        is ResponseData.ListData -> dataVal.items.joinToString(", ")
                        else -> ""
                    }
                    // Example: message "Bad request" with ListData ["a","b"] gives "Bad request a,
                    // b"; a null message with TextData "x" gives "x" after trim; neither gives an
                    // empty description.
                    val errorMessage = ((apiResponse.message ?: "") + " " + errorDetail).trim()
                    Result2.Failure(description = errorMessage)
                }
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }

    // Методи, пов'язані з ссилками  .....................................................
    /**
     * Повертає список посилань (фільтр = false).
     */
    suspend fun fetchItems(): Result2<List<ListLinkEntity>> {
        // Shares its shape with fetchFavoriteItems; only the filter flag passed to
        // showPartnerLinks differs, false here.
        val result: Result2<ApiResponse<Array<ListLinkEntity>>> = callWithErrorHandling(
            call = { api.showPartnerLinks(ShowPartnerLinksFilterModel(false)).await() },
            errorMessage = "Error fetching data"
        )
        return when (result) {
            is Result2.Success -> {
                val apiResponse: ApiResponse<Array<ListLinkEntity>> = result.value
                if (apiResponse.success == true) {
                    // Same ObjectData precondition as in fetchDetails, here for the array payload.
                    val objectData = apiResponse.data as ResponseData.ObjectData<Array<ListLinkEntity>>
                    // The server sends an array, and it is turned into a List so callers receive
                    // Result2<List>.
                    Result2.Success(objectData.value.toList()) // перетворюємо масив у список
                } else {
                    // TextData contributes its text, ListData its items joined by ", ", and any
                    // other data shape contributes nothing.
                    val errorDetail: String = when (val dataVal = apiResponse.data) {
                        is ResponseData.TextData -> dataVal.text
                        is ResponseData.ListData -> dataVal.items.joinToString(", ")
                        else -> ""
                    }
                    // trim removes the joining space when the message or the detail is missing, so
                    // the description never starts or ends with it.
                    val errorMessage = ((apiResponse.message ?: "") + " " + errorDetail).trim()
                    Result2.Failure(description = errorMessage)
                }
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }

    /**
     * Повертає дані форми партнерських посилань.
     */
    suspend fun fetchProfile(): Result2<AffiliateCatalog> {
        // getPartnerLinksForm takes no request argument, unlike the create and list calls.
        val result: Result2<ApiResponse<AffiliateCatalog>> = callWithErrorHandling(
            call = { api.getPartnerLinksForm().await() },
            errorMessage = "Error fetching data"
        )
        return when (result) {
            is Result2.Success -> {
                val apiResponse: ApiResponse<AffiliateCatalog> = result.value
                if (apiResponse.success == true) {
                    // Same ObjectData precondition as in fetchDetails.
                    val objectData = apiResponse.data as ResponseData.ObjectData<AffiliateCatalog>
                    // The form payload is returned as received, with no conversion.
                    Result2.Success(objectData.value)
                } else {
                    val errorDetail: String = when (val dataVal = apiResponse.data) {
                        is ResponseData.TextData -> dataVal.text
                        is ResponseData.ListData -> dataVal.items.joinToString(", ")
                        else -> ""
                    }
                    val errorMessage = ((apiResponse.message ?: "") + " " + errorDetail).trim()
                    Result2.Failure(description = errorMessage)
                }
            }

            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }

    /**
     * Повертає список посилань (фільтр = true).
     */
    suspend fun fetchFavoriteItems(): Result2<List<ListLinkEntity>> {
        // Passing true to the filter model is the only difference from fetchItems.
        val result: Result2<ApiResponse<Array<ListLinkEntity>>> = callWithErrorHandling(
            call = { api.showPartnerLinks(ShowPartnerLinksFilterModel(true)).await() },
            errorMessage = "Error fetching data"
        )
        return when (result) {
            is Result2.Success -> {
                val apiResponse: ApiResponse<Array<ListLinkEntity>> = result.value
                if (apiResponse.success == true) {
                    val objectData =
                        apiResponse.data as ResponseData.ObjectData<Array<ListLinkEntity>>
                    // An empty array gives Success with an empty list, not Result2.Empty.
                    Result2.Success(objectData.value.toList())
                } else {
                    val errorDetail: String = when (val dataVal = apiResponse.data) {
                        is ResponseData.TextData -> dataVal.text
                        is ResponseData.ListData -> dataVal.items.joinToString(", ")
                        else -> ""
                    }
                    // Only the description is set on this Failure, built the same way as in the
                    // other three methods.
                    val errorMessage = ((apiResponse.message ?: "") + " " + errorDetail).trim()
                    Result2.Failure(description = errorMessage)
                }
            }
            is Result2.Failure -> result
            is Result2.Empty -> result
        }
    }


}
