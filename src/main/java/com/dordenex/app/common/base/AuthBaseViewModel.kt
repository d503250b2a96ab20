/*
 * Base ViewModel that runs profile-repository calls in its own main-dispatcher coroutine scope and
 * turns a SecurityException from those calls into a localized error string. Unless another one is
 * passed in, the repository is built from a new Gson, the string provider, the app component's
 * user repository and the error logger. authNeeded is set to false both when requestAuth catches a
 * SecurityException and when a launched coroutine fails unhandled. onCleared cancels the scope,
 * which stops launched work with the ViewModel; any other exception type propagates to the caller.
 */
package com.dordenex.app.common.base

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.dordenex.app.di2.AppInjector
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.ProfileRepository
import com.dordenex.app.net.dto.ResponseModel
import com.dordenex.application_1xbet.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

open class AuthBaseViewModel(
    private val resources: StringProvider,
    authConfig: ErrorLogger,
    protected val api: ProfileRepository = ProfileRepository(
        Gson(),
        resources,
        AppInjector.instance.appComponent.userRepository(),
        authConfig
    )
) : ViewModel(), CoroutineScope {

    val authNeeded = MutableLiveData<Boolean>()

    private val scopeContext =
        Job() + Dispatchers.Main + CoroutineExceptionHandler { _, ex ->
            Log.e("Base1xbetViewModel", ex.toString())
            authNeeded.value = false
        }

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    override fun onCleared() {
        coroutineContext.cancel()
        super.onCleared()
    }

    open suspend fun requestAuth(block: suspend ProfileRepository.() -> Pair<ResponseModel?, String?>): Pair<ResponseModel?, String?> {
        return try {
            val result = api.block()
            Log.d("TAG", "authNeededCatcher!!!!!!!")
            result
        } catch (e: SecurityException) {
            authNeeded.value = false
            null to resources.getString(R.string.__auth_error)
        }
    }

    /**
     * Unlike requestAuth, this leaves authNeeded untouched and returns the wrong-credentials
     * string with a null response.
     */
    suspend fun authenticate(block: (suspend ProfileRepository.() -> Pair<ResponseModel?, String?>)): Pair<ResponseModel?, String?> {
        return try {
            api.block()
        } catch (e: SecurityException) {
            null to resources.getString(R.string.__auth_error_wrong_creds)
        }
    }
}
