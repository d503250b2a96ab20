/*
 * Holds the change-password form state and runs the change request on a background coroutine. The
 * screen sends field edits through the three setters into an immutable ViewState. It then calls
 * changePassword, which disables the buttons, checks the state with PasswordValidator, sends the
 * request through AuthRepository, reports the outcome on the message, success or logged-out
 * streams and enables the buttons again. All launched coroutines share one Job, and that Job is
 * cancelled when the ViewModel is cleared.
 */
package com.dordenex.app.view.main.settings.changepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.AuthRepository
import com.dordenex.app.net.Result2
import com.dordenex.app.net.dto.EditPartnerPassModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChangePasswordViewModel(
    private val authRepository: AuthRepository,
    private val resourceProvider: StringProvider,
    private val errorReporter: ErrorLogger
) : ViewModel(), CoroutineScope {

    /**
     * Uncaught exceptions from launched coroutines go to the error logger instead of crashing, and
     * the single Job lets onCleared cancel every running request at once.
     */
    override val coroutineContext: CoroutineContext =
        Job() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> errorReporter.logError(throwable) }

    override fun onCleared() {
        coroutineContext[Job]?.cancel()
        super.onCleared()
    }

    private val validator = PasswordValidator(resourceProvider)

    private val loggedOutEvent = MutableLiveData<OneShotValue<Unit>>()
    private val errorMessage = MutableLiveData<OneShotValue<String>>()
    private val successEvent = MutableLiveData<OneShotValue<Unit>>()

    /**
     * Each update replaces the whole ViewState with a copy, and because it uses setValue the
     * setters and the first step of changePassword must run on the main thread.
     */
    private val viewState = MutableLiveData(ViewState())
    fun getViewState(): LiveData<ViewState> = viewState

    fun setNewPassword(password: String) {
        viewState.value = viewState.value?.copy(newPassword = password)
    }

    fun setNewPasswordRepeat(password: String) {
        viewState.value = viewState.value?.copy(newPasswordRepeat = password)
    }

    fun setOldPassword(password: String) {
        viewState.value = viewState.value?.copy(oldPassword = password)
    }

    fun changePassword() {
        // Disabling the buttons before launching keeps a second tap from starting another request
        // until the coroutine enables them again.
        viewState.value = viewState.value?.copy(btnsAvailable = false)
        // Runs off the main thread, so the live data is updated with postValue
        launch {
            // Validation failure stops here with the collected message and enabled buttons, and no
            // request is sent.
            val validationResult = getValidator().validate(viewState.value!!)
            if (!validationResult.isValid()) {
                errorMessage.postValue(OneShotValue(validationResult.buildMessage(resourceProvider)))
                viewState.postValue(viewState.value?.copy(btnsAvailable = true))
                return@launch
            }

            // The request uses the fields as they stand once validation has finished.
            with(viewState.value!!) {
                val result = authRepository.requestToken(
                    EditPartnerPassModel(oldPassword, newPassword, newPasswordRepeat)
                )
                when (result) {
                    is Result2.Success -> {
                        // The new password is stored only after a successful change, and the
                        // server's success text goes out on the same message stream as failure
                        // descriptions.
                        authRepository.saveEncryptedPassword(newPassword)
                        errorMessage.postValue(OneShotValue(result.value))
                        successEvent.postValue(OneShotValue(Unit))
                    }

                    is Result2.Failure -> errorMessage.postValue(OneShotValue(result.description))
                    is Result2.Empty -> loggedOutEvent.postValue(OneShotValue(Unit))
                }
            }

            // Enables the buttons again after any of the three outcomes.
            viewState.postValue(viewState.value?.copy(btnsAvailable = true))
        }
    }

    fun getLoggedOutEvent(): LiveData<OneShotValue<Unit>> = loggedOutEvent

    fun getErrorMessage(): LiveData<OneShotValue<String>> = errorMessage

    fun getSuccessEvent(): LiveData<OneShotValue<Unit>> = successEvent

    fun getValidator() = validator

    data class ViewState(
        val oldPassword: String = "",
        val newPassword: String = "",
        val newPasswordRepeat: String = "",
        val btnsAvailable: Boolean = true
    )
}
