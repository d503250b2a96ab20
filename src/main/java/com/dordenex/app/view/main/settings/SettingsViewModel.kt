/*
 * Drives a settings screen's two-factor authenticator and notification subscription flows. Each
 * public method launches a coroutine on a private scope, calls ProfileRepository through
 * executeRequest, and reports outcomes by posting OneShotValue wrappers into LiveData that the
 * screen observes. loadSecretKey must succeed before verify with ENABLE, because the key it stores
 * in secretKey is sent with the user's code; otherwise whatever secretKey held before is sent. The
 * scope is cancelled in onCleared, so requests still running when the ViewModel is destroyed are
 * abandoned.
 */
package com.dordenex.app.view.main.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.ProfileRepository
import com.dordenex.app.net.dto.GoogleAuthenticatorModel
import com.dordenex.app.net.dto.GoogleAuthenticatorParams
import com.dordenex.app.net.dto.NotificationsModel
import com.dordenex.app.net.dto.ResponseModel
import com.dordenex.application_1xbet.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val api: ProfileRepository,
    private val resourceProvider: StringProvider,
) : ViewModel() {

    private val _verificationState = MutableLiveData<OneShotValue<Boolean>>()
    val verificationState: LiveData<OneShotValue<Boolean>> = _verificationState
    private val _verificationResult = MutableLiveData<OneShotValue<VerificationResult>>()
    val verificationResult: LiveData<OneShotValue<VerificationResult>> = _verificationResult
    private val _secretData = MutableLiveData<OneShotValue<GoogleAuthenticatorParams>>()
    val secretData: LiveData<OneShotValue<GoogleAuthenticatorParams>> = _secretData
    private val _switchState = MutableLiveData<OneShotValue<Boolean>>()
    val switchState: LiveData<OneShotValue<Boolean>> = _switchState
    private val _errorMessage = MutableLiveData<OneShotValue<String>>()
    val errorMessage: LiveData<OneShotValue<String>> = _errorMessage

    /**
     * Written only by loadSecretKey and read only by the ENABLE branch of verify.
     */
    private var secretKey = ""

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. The Default dispatcher
     * runs off the main thread, which is why the coroutine paths update LiveData with postValue.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    /**
     * Whitespace-only input such as "  " trims to empty and counts as empty.
     */
    private fun isNotEmptyText(str: String): Boolean {
        return str.trim().isNotEmpty()
    }

    // Runs a repository call; on SecurityException reports an auth error and returns null.
    private suspend fun executeRequest(block: suspend ProfileRepository.() -> Pair<ResponseModel?, String?>): ResponseModel? {
        return try {
            // Only the ResponseModel half of the pair is used. Exceptions other than
            // SecurityException are not caught here and end the launching coroutine.
            api.block().first
        } catch (e: SecurityException) {
            _errorMessage.postValue(OneShotValue(resourceProvider.getString(R.string.__auth_error)))
            null
        }
    }

    fun loadSecretKey() {
        scope.launch {
            val model = executeRequest { getGoogleAuthenticatorStatus() }
            // A null model after an auth failure also lands in the else branch, so it posts the
            // request error on top of the auth error.
            if (model?.status == true) {
                // The secret key is stored before params is posted, so a verify started by an
                // observer of secretData already sees it.
                val params = Gson().fromJson(model.dataObject, GoogleAuthenticatorParams::class.java)
                secretKey = params.secretKey.orEmpty()
                _secretData.postValue(OneShotValue(params))
            } else {
                _errorMessage.postValue(OneShotValue(resourceProvider.getString(R.string.__request_error)))
            }
        }
    }

    fun verify(action: VerificationAction, code: String) {
        if (!isNotEmptyText(code)) {
            // Uses setValue rather than postValue, so verify must be called on the main thread;
            // the coroutine paths below post instead because scope.launch runs off the main
            // thread.
            _errorMessage.value = OneShotValue(resourceProvider.getString(R.string.__code_must_be_is_not_empty))
            _verificationResult.value = OneShotValue(VerificationResult(false, action))
            return
        }

        scope.launch {
            // Only ENABLE makes a request. DISABLE reaches the empty else branch and posts no
            // result, so disabling goes through disableVerification instead.
            when (action) {
                VerificationAction.ENABLE -> {
                    val requestModel = GoogleAuthenticatorModel().apply {
                        this.code = code
                        secretKey = this@SettingsViewModel.secretKey
                    }
                    val model = executeRequest { enableGoogleAuthenticator(requestModel) }
                    if (model?.status == true) {
                        // Inside the ENABLE branch this comparison is always true, so the switch
                        // is posted as on.
                        _switchState.postValue(OneShotValue(action == VerificationAction.ENABLE))
                        _verificationResult.postValue(OneShotValue(VerificationResult(true, action)))
                    } else {
                        _verificationResult.postValue(OneShotValue(VerificationResult(false, action)))
                        // The errors arrive as a JSON string array joined for display, e.g.
                        // ["a","b"] becomes "a, b". A null model posts no generic error, since
                        // executeRequest has already posted the auth error.
                        model?.dataArray?.let {
                            _errorMessage.postValue(
                                OneShotValue(
                                    Gson()
                                        .fromJson(it, Array<String>::class.java)
                                        .joinToString(", ")
                                )
                            )
                        }
                            ?: model?.let {
                                _errorMessage.postValue(
                                    OneShotValue(resourceProvider.getString(R.string.__request_error))
                                )
                            }
                    }
                }

                else -> {}
            }
        }
    }

    fun disableVerification() {
        scope.launch {
            // A null model after an auth error posts nothing further, since executeRequest has
            // already posted that error.
            executeRequest { disableGoogleAuthenticator() }?.let { model ->
                if (model.status == true) {
                    _switchState.postValue(OneShotValue(false))
                    _verificationResult.postValue(
                        OneShotValue(VerificationResult(true, VerificationAction.DISABLE))
                    )
                } else {
                    // A failed status with no message posts nothing, which leaves observers
                    // without any result.
                    model.message?.let { message -> _errorMessage.postValue(OneShotValue(message)) }
                }
            }
        }
    }

    fun sendVerificationCode(request: NotificationsModel) {
        scope.launch {
            // A true status posts true and a false status posts false. A null status posts false
            // only when the server sent a message, and otherwise posts nothing.
            executeRequest { subscribeNotifications(request) }?.let { model ->
                if (model.status == true) {
                    _verificationState.postValue(OneShotValue(true))
                } else if (model.status == false) {
                    _verificationState.postValue(OneShotValue(false))
                } else {
                    model.message?.let { _verificationState.postValue(OneShotValue(false)) }
                }
            }
        }
    }

    fun confirmVerificationCode(request: NotificationsModel) {
        scope.launch {
            // Calls unsubscribeNotifications and then applies the same status mapping as
            // sendVerificationCode.
            executeRequest { unsubscribeNotifications(request) }?.let { model ->
                if (model.status == true) {
                    _verificationState.postValue(OneShotValue(true))
                } else if (model.status == false) {
                    _verificationState.postValue(OneShotValue(false))
                } else {
                    model.message?.let { _verificationState.postValue(OneShotValue(false)) }
                }
            }
        }
    }

    /**
     * Tags a VerificationResult so observers can tell whether it answers a request to enable or to
     * disable.
     */
    enum class VerificationAction { ENABLE, DISABLE }

    /**
     * Pairs success with its action, so a failed ENABLE, for example VerificationResult(false,
     * ENABLE), can revert the switch that was just turned on.
     */
    data class VerificationResult(val success: Boolean, val action: VerificationAction)
}
