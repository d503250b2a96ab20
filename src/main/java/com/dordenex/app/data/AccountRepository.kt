/*
 * Reads and edits the user's account through the account API, turning each raw ApiResponse into a
 * Result2. Both calls go through the inherited callWithErrorHandling, then a when maps its Success
 * either to the unwrapped object payload or to a Failure built from the server message and any
 * text or list data. Failure and Empty pass through unchanged. Only the read path writes to the
 * injected SharedPreferences, storing the account name after a success.
 */
package com.dordenex.app.data

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.di.qualifiers.sharedprefs.DefaultSharedPrefs
import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.Result2
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.api.AccountApi
import com.dordenex.app.net.dto.EditAccountModelPost
import com.dordenex.app.net.report.AccountDataToFill
import javax.inject.Inject

/**
 * Only apiService and prefs are used here; the other four dependencies are only passed to
 * BaseNetworkRepository.
 */
class AccountRepository @Inject constructor(
    private val apiService: AccountApi,
    @DefaultSharedPrefs private val prefs: SharedPreferences,
    gson: Gson,
    resourceProvider: StringProvider,
    codeChecker: CodeChecker,
    errorLogger: ErrorLogger
) : BaseNetworkRepository(gson, resourceProvider,codeChecker,errorLogger) {


    suspend fun fetchAccount(): Result2<AccountDataToFill> {

        val apiCallResult = callWithErrorHandling<ApiResponse<AccountDataToFill>>(
            call = { apiService.getAccount().await() },
            errorMessage = "Error fetching data"
        )
        return when (apiCallResult) {
            is Result2.Success -> {
                // A null success flag is treated as failure. When the flag is true, the body must
                // be a ObjectData, or the cast throws ClassCastException.
                if (apiCallResult.value.success == true) {
                    // Correctly access the 'value' of ObjectData
                    val data = (apiCallResult.value.data as ResponseData.ObjectData<AccountDataToFill>)
                    Result2.Success(data.value)
                } else {
                    // Combine message and data description for the failure case
                    val message = apiCallResult.value.message ?: ""
                    // The server's data is folded into the failure text: message "Invalid" with
                    // ListData ["a", "b"] gives "Invalid a, b", and an ObjectData or null data
                    // adds nothing.
                    val dataDescription = when (val data = apiCallResult.value.data) {
                        is ResponseData.TextData -> data.text
                        is ResponseData.ListData -> data.items.joinToString(separator = ", ")
                        else -> ""
                    }
                    // trim drops the joining space when either part is empty, so a null message
                    // with no text data yields an empty description.
                    Result2.Failure(description = "$message $dataDescription".trim())
                }
            }
            is Result2.Failure -> {
                // Pass through the error if the API call itself failed
                apiCallResult
            }
            is Result2.Empty -> {
                Result2.Empty
            }
        }.also {
            // The also block sees the mapped result, so a response whose success flag is not true
            // never touches prefs; the name is stored under the key "name".
            if (it is Result2.Success) {
                prefs.edit { putString("name", it.value.accountModel.name) }
            }
        }
    }

    /**
     * Sends the edit request and maps the reply exactly like fetchAccount, with a String payload
     * and no prefs write.
     */
    suspend fun fetchText(request: EditAccountModelPost): Result2<String> {

        val apiCallResult = callWithErrorHandling<ApiResponse<String>>(
            call = { apiService.editAccount(request).await() },
            errorMessage = "Error fetching data"
        )

        return when (apiCallResult) {

            is Result2.Success -> {
                if (apiCallResult.value.success == true) {
                    // Correctly access the 'value' of ObjectData
                    val data = (apiCallResult.value.data as ResponseData.ObjectData<String>)
                    Result2.Success(data.value)
                } else {
                    // Combine message and data description for the failure case
                    val message = apiCallResult.value.message ?: ""
                    val dataDescription = when (val data = apiCallResult.value.data) {
                        is ResponseData.TextData -> data.text
                        is ResponseData.ListData -> data.items.joinToString(separator = ", ")
                        else -> ""
                    }
                    Result2.Failure(description = "$message $dataDescription".trim())
                }
            }
            is Result2.Failure -> {
                // Pass through the error if the API call itself failed
                apiCallResult
            }

            is Result2.Empty -> {
                Result2.Empty
            }
        }

    }




}
