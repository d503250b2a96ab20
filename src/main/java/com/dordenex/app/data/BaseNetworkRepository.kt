/*
 * Wraps Retrofit calls for the repositories that extend this class, turning each Response into a
 * Result2 and each failure into a user-facing message built from string resources. executeCall is
 * the common step: it maps a 200 response with a body to Success, a 401 to Empty, and anything
 * else, including thrown exceptions, to Failure. callWithErrorHandling and callForPair both run
 * executeCall and then choose a message the same way: first an SSL connection reset, then the
 * retry policy's blocked state, then the exception type. retryWithDelay repeats a call on a fixed
 * period instead.
 */
package com.dordenex.app.data

import android.util.Log
import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.net.ApiResponse
import com.dordenex.app.net.ResponseData
import com.dordenex.app.net.Result2
import com.dordenex.application_1xbet.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException

/**
 * Open so subclasses can share these helpers; gson is protected for their use, while the other
 * dependencies are used only for message building and retries here.
 */
open class BaseNetworkRepository(
    protected val gson: Gson,
    private val resourceProvider: StringProvider,
    private val retryPolicy: CodeChecker,
    private val errorReporter: ErrorLogger,
) {

    /**
     * Says whether retryWithDelay should call again: yes on a timeout failure, or on a success
     * whose check returns exactly 0. A check result of null or any non-zero value, any other
     * failure, and Empty all stop retrying. If data is not ResponseData.ObjectData, check receives
     * null.
     */
    private fun <T> shouldRetry(result: Result2<ApiResponse<T>>, check: (T?) -> Int?): Boolean =
        when {
            result is Result2.Failure && result.reason is SocketTimeoutException -> true
            result is Result2.Success -> {
                check((result.value.data as? ResponseData.ObjectData<T>)?.value) == 0
            }
            else -> false
        }

    /**
     * Executes [call] and repeats it every [REPEAT_PERIOD_SECONDS] seconds while the request
     * times out or [check] returns 0 for the received data.
     */
    suspend fun <T> retryWithDelay(
        call: suspend () -> Result2<ApiResponse<T>>,
        check: (T?) -> Int?,
    ): Result2<ApiResponse<T>> {
        var result = call()
        if (!shouldRetry(result, check)) {
            return result
        }

        // With the constant 20, this gives 20000 ms between attempts.
        val repeatPeriodMillis = TimeUnit.SECONDS.toMillis(REPEAT_PERIOD_SECONDS)

        // There is no attempt limit: the loop ends only when shouldRetry says no or the coroutine
        // is cancelled, since delay suspends cancellably.
        while (true) {
            delay(repeatPeriodMillis)

            Log.d("BaseNetworkRepository", "repeat report request")
            result = call()
            if (!shouldRetry(result, check)) {
                return result
            }
        }
    }

    /**
     * Call where result contains optional error message.
     * [Pair.first] contains the response body when no error, and null when error was thrown;
     * [Pair.second] contains error description when error was thrown, and null otherwise;
     */
    suspend fun <T> callForPair(
        call: suspend () -> Response<T>,
        errorMessage: String,
    ): Pair<T?, String?> {
        // A 401 comes back as Empty and is thrown as SecurityException("401") rather than
        // returned, so callers must handle it.
        return when (val result = executeCall(call, errorMessage)) {
            is Result2.Success -> result.value to null
            is Result2.Failure -> {
                val cause = result.reason
                // The order matters: an SSL handshake reset and the policy's blocked state both
                // give the not-available-in-your-country text before the exception type is
                // examined.
                val error =
                    if (cause is SSLHandshakeException && cause.message?.contains("Connection reset by peer") == true) {
                        "${resourceProvider.getString(R.string.__network_error)}. ${resourceProvider.getString(R.string.__service_not_available_in_your_country)}"
                    } else if (retryPolicy.isBlocked()) {
                        "${resourceProvider.getString(R.string.__network_error)}. ${resourceProvider.getString(R.string.__service_not_available_in_your_country)}"
                    } else {
                        // UnknownHostException and SocketTimeoutException are IOException
                        // subclasses, so they must be matched first to get the plain try-again
                        // text without being logged. Other IOExceptions, including the one
                        // executeCall builds for non-200 responses, are reported to errorReporter.
                        when (cause) {
                            is UnknownHostException, is SocketTimeoutException -> "${resourceProvider.getString(R.string.__network_error)}. ${resourceProvider.getString(R.string.__try_again)}"
                            is IOException -> "${resourceProvider.getString(R.string.__network_error)} : ${resourceProvider.getString(R.string.__try_again)}".also {
                                errorReporter.logError(
                                    Exception(
                                        result.description,
                                        cause
                                    )
                                )
                            }
                            else -> cause.toString()
                        }
                    }
                null to error
            }
            is Result2.Empty -> throw SecurityException("401")
        }
    }


    /**
     * Executes [call]; a failure is returned with a user-readable description.
     */
    suspend fun <T> callWithErrorHandling(
        call: suspend () -> Response<T>,
        errorMessage: String,
    ): Result2<T> {
        val result = executeCall(call, errorMessage)
        // Success and Empty pass through unchanged; unlike callForPair, a 401 is returned as Empty
        // instead of being thrown.
        if (result !is Result2.Failure) {
            return result
        }
        val cause = result.reason
        val message =
            if (cause is SSLHandshakeException && cause.message?.contains("Connection reset by peer") == true) {
                "${resourceProvider.getString(R.string.__network_error)}. ${resourceProvider.getString(R.string.__service_not_available_in_your_country)}"
            } else if (retryPolicy.isBlocked()) {
                "${resourceProvider.getString(R.string.__network_error)}. ${resourceProvider.getString(R.string.__service_not_available_in_your_country)}"
            } else {
                // The same type order as in callForPair applies: the network subclasses are
                // matched before the general IOException branch that logs.
                when (cause) {
                    is UnknownHostException, is SocketTimeoutException -> "${resourceProvider.getString(R.string.__network_error)}. ${resourceProvider.getString(R.string.__try_again)}"
                    is IOException -> {
                        val exception = Exception(result.description, cause)
                        errorReporter.logError(exception)
                        "${resourceProvider.getString(R.string.__network_error)}: ${resourceProvider.getString(R.string.__try_again)}"
                    }
                    else -> cause.toString()
                }
            }
        // The original exception stays as the reason, and the chosen text becomes the description.
        return Result2.Failure(cause, message)
    }

    internal suspend fun <T> executeCall(
        call: suspend () -> Response<T>,
        errorMessage: String,
    ): Result2<T> {
        return try {
            val response = call()
            // Only exactly 200 counts as success. Another 2xx code, such as 204, falls through to
            // the else branch and becomes a Failure.
            if (response.isSuccessful && response.code() == 200) {
                try {
                    // The cast succeeds only when T is ResponseBody; for any other T it throws,
                    // and the empty catch drops the error.
                    Log.d("TAG", "body = ${(response.body() as ResponseBody).string()}")
                } catch (ignored: Exception) {
                }
                response.body()
                    ?.let {
                        Result2.Success(it)
                    } ?: run {
                    // A 200 response with a null body throws here, and the outer catch turns it
                    // into Failure(NullPointerException).
                    throw NullPointerException()
                }
            } else {
                if (response.code() == 401) {
                    Result2.Empty
                } else {
                    try {
                        if (response.isSuccessful) {
                            Log.e("NetworkRequest", response.message())
                            Log.e("NetworkRequest", (response.body() as ResponseBody).string())
                        } else {
                            val error = response.errorBody()?.string() ?: response.message()
                            Log.e("NetworkRequest", error)
                        }
                    } catch (e: Exception) {
                        Log.e("NetworkRequest", "Error on trying read network error", e)
                    }
                    // The server's error text is only logged. The Failure carries
                    // IOException(errorMessage), so callers see the message they supplied.
                    Result2.Failure(IOException(errorMessage))
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being caught below and
            // turned into a Failure.
            throw e
        } catch (e: Exception) {
            // Any other exception from the call, including the empty-body case, becomes a Failure
            // with that exception as cause.
            Result2.Failure(e)
        }
    }

    companion object {
        /**
         * The fixed wait that retryWithDelay uses between attempts.
         */
        private const val REPEAT_PERIOD_SECONDS = 20L
    }

}
