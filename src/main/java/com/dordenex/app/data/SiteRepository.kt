/*
 * Wraps the site endpoints of SiteApi in suspend calls that return Result2. Each method runs its
 * request through callWithErrorHandling from BaseNetworkRepository and then unpacks the response
 * envelope. When the success flag is true, the object payload becomes a Success. Otherwise the
 * envelope's message and data become a Failure. Failure and Empty results from the error handler
 * are passed back unchanged.
 */
package com.dordenex.app.data

import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.net.Result2
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.api.SiteApi
import com.dordenex.app.net.dto.AddSiteModel
import com.dordenex.app.net.dto.AddSiteParamsModel
import com.dordenex.app.net.dto.SiteModel
import com.dordenex.app.view.main.addsite.AddSiteViewModel
import javax.inject.Inject

/**
 * Only service is kept as a field; the other dependencies go straight to the base repository.
 */
class SiteRepository @Inject constructor(
    private val service: SiteApi,
    gson: Gson,
    resourceProvider: StringProvider,
    codeChecker: CodeChecker,
    errorLogger: ErrorLogger
) : BaseNetworkRepository(gson, resourceProvider, codeChecker, errorLogger) {

    /**
     * The deferred is awaited inside the lambda, so its errors reach callWithErrorHandling; the
     * view model's params are first converted by AddSiteParamsModel.fromAddSiteParams.
     */
    suspend fun addSite(params: AddSiteViewModel.AddSiteParams): Result2<SiteModel> = when (val result = callWithErrorHandling({ service.addSite(
        AddSiteParamsModel.fromAddSiteParams(params)
    ).await() }, "Error fetching data")) {
        is Result2.Success ->
            result.value.let { apiResponse ->
                if (apiResponse.success == true) {
                    // A successful response must carry a ObjectData; any other body makes this cast
                    // throw, and it throws after callWithErrorHandling has returned.
                    Result2.Success((apiResponse.data as ResponseData.ObjectData<SiteModel>).value)
                } else {
                    // A null success flag also lands here. For example, message "Invalid" with
                    // ListData ["name", "url"] gives "Invalid name, url", and a null message with
                    // TextData "x" gives "x" after trim.
                    Result2.Failure(
                        description = ("${apiResponse.message ?: ""} " +
                                when (val response = apiResponse.data) {
                                    is ResponseData.TextData -> response.text
                                    is ResponseData.ListData -> response.items.joinToString(", ")
                                    else -> ""
                                }
                                        ).trim()
                        )
                    }
                }
        is Result2.Failure -> result
        is Result2.Empty -> result
    }

    /**
     * Loads the add-site form with no parameters, using the same envelope handling as addSite.
     */
    suspend fun fetchDetails(): Result2<AddSiteModel> = when (val result = callWithErrorHandling({ service.getAddSiteForm().await() }, "Error fetching data")) {
        is Result2.Success ->
            result.value.let { apiResponse ->
                if (apiResponse.success == true) {
                    // Any body other than ObjectData makes this cast throw outside the error
                    // handler.
                    Result2.Success((apiResponse.data as ResponseData.ObjectData<AddSiteModel>).value)
                } else {
                    // Builds the description the same way as in addSite.
                    Result2.Failure(
                        description = ("${apiResponse.message ?: ""} " +
                                when (val response = apiResponse.data) {
                                    is ResponseData.TextData -> response.text
                                    is ResponseData.ListData -> response.items.joinToString(", ")
                                    else -> ""
                                }
                                        ).trim()
                        )
                    }
                }
        is Result2.Failure -> result
        is Result2.Empty -> result
    }
}
