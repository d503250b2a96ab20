/*
 * Holds the account screens' state for signing in, logging in, registration, confirming
 * registration, feedback, account details and an about-document download. Each request method
 * launches a coroutine, calls one request helper, splits the result into a response and a second
 * string value, and writes the outcome into its own data and error LiveData pair. All the
 * pair-based methods use the same branch order: a true status parses the payload, then an error
 * array is joined into one message, then the second value is used, then the response message or a
 * fixed fallback text. Account details go to handbookState and to the language setting in
 * ReportsSettingsRepository, while the about document is posted from GlobalScope. Each LiveData
 * pair is written by one method only, so the methods can be called in any order.
 */
package com.dordenex.app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.base.AuthBaseViewModel
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.net.Result2
import com.dordenex.app.net.dto.ApplicationAbout
import com.dordenex.app.net.dto.FeedbackModel
import com.dordenex.app.net.dto.LoginViewModel
import com.dordenex.app.net.dto.RegisterModel
import com.dordenex.app.net.dto.ResetPasswordModel
import com.dordenex.app.net.dto.VerifyCodeModel
import com.dordenex.app.net.entities.HandbkEntity
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.entities.RegistrationEntity
import com.dordenex.app.net.report.LoginData
import com.dordenex.app.net.report.RegistrationReportData
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The constructor arguments are only passed on to AuthBaseViewModel.
 */
class AccountViewModel @Inject constructor(
    strings: StringProvider,
    errorLogger: ErrorLogger
) :
    AuthBaseViewModel(strings, errorLogger) {

    private val _loginData = MutableLiveData<LoginData>()
    /**
     * Only login writes this pair. The getter returns the backing object itself, typed as
     * MutableLiveData, so observers can also set it.
     */
    val loginData: MutableLiveData<LoginData> get() = _loginData

    private val _loginError = MutableLiveData<String>()
    val loginError: MutableLiveData<String> get() = _loginError
    private val _authData = MutableLiveData<LoginData>()
    /**
     * Only signIn writes this pair.
     */
    val authData: MutableLiveData<LoginData> get() = _authData

    private val _authError = MutableLiveData<String>()
    val authError: MutableLiveData<String> get() = _authError

    fun signIn(request: VerifyCodeModel) {
        launch {
            // signIn goes through authenticate, while most other methods use requestAuth. If
            // result is null, response and data are both null, so every branch test below fails
            // and the error becomes "Error fetching data".
            val result = authenticate { verifyCode(request) }

            val dataLive = _authData
            val errorLive = _authError
            val response = result?.first
            val data = result?.second

            // This is a plain let rather than ?.let, so the block also runs when response is null.
            // That is why every branch tests it with ?.
            response.let {
                // A true status counts as success even with no payload.
                if (it?.status == true) {
                    // An empty dataArray gives null data. Otherwise dataObject is parsed, falling
                    // back to dataArray when dataObject is null.
                    var dataParsed = if (it.dataArray?.size() == 0) null
                    else {
                        Gson().fromJson<LoginData>(it.dataObject ?: it.dataArray, LoginData::class.java)
                    }
                    if (it.dataPrimitive != null) {
                        dataParsed = it.dataPrimitive.toString() as? LoginData
                    }
                    Log.d("TAG", "value = $dataParsed")
                    // The value is set directly rather than posted. Both LiveData are written in
                    // every branch, so a result from an earlier call never stays beside the new
                    // outcome.
                    dataLive.value = dataParsed
                    errorLive.value = null
                } else if (it?.dataArray != null) {
                    dataLive.value = null
                    errorLive.value = Gson().fromJson<Array<String>>(
                        it.dataArray,
                        Array<String>::class.java
                    )
                        .joinToString()
                } else if (data != null) {
                    dataLive.value = null
                    errorLive.value = data
                } else {
                    dataLive.value = null
                    // The server message is preferred, and the fixed text is used only when it is
                    // null or the response itself is missing.
                    errorLive.value = it?.message ?: "Error fetching data"
                }
            }
        }
    }

    fun login(request: LoginViewModel) {
        launch {
            // Same flow as signIn, but it sends requestLogin through authenticate and writes the
            // login pair.
            val result = authenticate { requestLogin(request) }

            val dataLive = _loginData
            val errorLive = _loginError
            val response = result?.first
            val data = result?.second

            response.let {
                if (it?.status == true) {
                    var dataParsed = if (it.dataArray?.size() == 0) null
                    else {
                        Gson().fromJson<LoginData>(it.dataObject ?: it.dataArray, LoginData::class.java)
                    }
                    if (it.dataPrimitive != null) {
                        dataParsed = it.dataPrimitive.toString() as? LoginData
                    }
                    Log.d("TAG", "value = $dataParsed")
                    dataLive.value = dataParsed
                    errorLive.value = null
                } else if (it?.dataArray != null) {
                    dataLive.value = null
                    errorLive.value = Gson().fromJson<Array<String>>(
                        it.dataArray,
                        Array<String>::class.java
                    )
                        .joinToString()
                } else if (data != null) {
                    dataLive.value = null
                    errorLive.value = data
                } else {
                    dataLive.value = null
                    errorLive.value = it?.message ?: "Error fetching data"
                }
            }
        }
    }

    private val _registrationData = MutableLiveData<RegistrationEntity>()
    /**
     * Only loadRegistration writes this pair, and confirmRegistration does not.
     */
    val registrationData: MutableLiveData<RegistrationEntity> get() = _registrationData

    private val _registrationError = MutableLiveData<String>()
    val registrationError: MutableLiveData<String> get() = _registrationError

    fun loadRegistration() {
        launch {
            // Takes no input. Whatever getRegister returns is sorted into the registrationData
            // pair.
            val result = requestAuth { getRegister() }

            val dataLive = _registrationData
            val errorLive = _registrationError
            val response = result?.first
            val data = result?.second

            response.let {
                if (it?.status == true) {
                    var dataParsed = if (it.dataArray?.size() == 0) null
                    else {
                        Gson().fromJson<RegistrationEntity>(it.dataObject ?: it.dataArray, RegistrationEntity::class.java)
                    }
                    if (it.dataPrimitive != null) {
                        dataParsed = it.dataPrimitive.toString() as? RegistrationEntity
                    }
                    Log.d("TAG", "value = $dataParsed")
                    dataLive.value = dataParsed
                    errorLive.value = null
                } else if (it?.dataArray != null) {
                    dataLive.value = null
                    errorLive.value = Gson().fromJson<Array<String>>(
                        it.dataArray,
                        Array<String>::class.java
                    )
                        .joinToString()
                } else if (data != null) {
                    dataLive.value = null
                    errorLive.value = data
                } else {
                    dataLive.value = null
                    errorLive.value = it?.message ?: "Error fetching data"
                }
            }
        }
    }

    fun register(request: RegisterModel) {
        launch {
            // Sends the RegisterModel through requestAuth. A success is parsed as
            // RegistrationReportData.
            val result = requestAuth { requestRegistration(request) }

            // These fields are declared further down. Property initializers all run during
            // construction, so they exist before this method can be called.
            val dataLive = _registrationResultData
            val errorLive = _registrationResultError
            val response = result?.first
            val data = result?.second

            response.let {
                if (it?.status == true) {
                    var dataParsed = if (it.dataArray?.size() == 0) null
                    else {
                        Gson().fromJson<RegistrationReportData>(it.dataObject ?: it.dataArray, RegistrationReportData::class.java)
                    }
                    if (it.dataPrimitive != null) {
                        dataParsed = it.dataPrimitive.toString() as? RegistrationReportData
                    }
                    Log.d("TAG", "value = $dataParsed")
                    dataLive.value = dataParsed
                    errorLive.value = null
                } else if (it?.dataArray != null) {
                    dataLive.value = null
                    errorLive.value = Gson().fromJson<Array<String>>(
                        it.dataArray,
                        Array<String>::class.java
                    )
                        .joinToString()
                } else if (data != null) {
                    dataLive.value = null
                    errorLive.value = data
                } else {
                    dataLive.value = null
                    errorLive.value = it?.message ?: "Error fetching data"
                }
            }
        }
    }


    private val _registrationResultData = MutableLiveData<RegistrationReportData>()
    val registrationResultData: MutableLiveData<RegistrationReportData> get() = _registrationResultData

    private val _registrationResultError = MutableLiveData<String>()
    val registrationResultError: MutableLiveData<String> get() = _registrationResultError

    private val _registrationEntityData = MutableLiveData<RegistrationEntity>()
    /**
     * Only confirmRegistration writes this pair.
     */
    val registrationEntityData: MutableLiveData<RegistrationEntity> get() = _registrationEntityData

    private val _registrationEntityError = MutableLiveData<String>()
    val registrationEntityError: MutableLiveData<String> get() = _registrationEntityError

    fun confirmRegistration(model: ResetPasswordModel) {
        launch {
            // Sends a ResetPasswordModel through resetPassword. The outcome goes to the
            // registrationEntity pair, so observers of registrationData see nothing from this
            // call.
            val result = requestAuth { resetPassword(model) }

            val dataLive = _registrationEntityData
            val errorLive = _registrationEntityError
            val response = result?.first
            val data = result?.second

            response.let {
                if (it?.status == true) {
                    var dataParsed = if (it.dataArray?.size() == 0) null
                    else {
                        Gson().fromJson<RegistrationEntity>(it.dataObject ?: it.dataArray, RegistrationEntity::class.java)
                    }
                    if (it.dataPrimitive != null) {
                        dataParsed = it.dataPrimitive.toString() as? RegistrationEntity
                    }
                    Log.d("TAG", "value = $dataParsed")
                    dataLive.value = dataParsed
                    errorLive.value = null
                } else if (it?.dataArray != null) {
                    dataLive.value = null
                    errorLive.value = Gson().fromJson<Array<String>>(
                        it.dataArray,
                        Array<String>::class.java
                    )
                        .joinToString()
                } else if (data != null) {
                    dataLive.value = null
                    errorLive.value = data
                } else {
                    dataLive.value = null
                    errorLive.value = it?.message ?: "Error fetching data"
                }
            }
        }
    }

    private val _textValue = MutableLiveData<String>()
    val textValue: MutableLiveData<String> get() = _textValue

    private val _textError = MutableLiveData<String>()
    val textError: MutableLiveData<String> get() = _textError


    fun submitText(model: FeedbackModel) {
        launch {
            val result = requestAuth { sendFeedback(model) }

            // The feedback result is plain text rather than an entity.
            val dataLive = _textValue
            val errorLive = _textError
            val response = result?.first
            val data = result?.second

            response.let {
                if (it?.status == true) {
                    var dataParsed = if (it.dataArray?.size() == 0) null
                    else {
                        // Here the target type is String, so Gson parses dataObject or dataArray
                        // as a string.
                        Gson().fromJson<String>(it.dataObject ?: it.dataArray, String::class.java)
                    }
                    if (it.dataPrimitive != null) {
                        // A primitive payload replaces the parsed value with its text. For
                        // example, a primitive true becomes "true".
                        dataParsed = it.dataPrimitive.toString()
                    }
                    Log.d("TAG", "value = $dataParsed")
                    dataLive.value = dataParsed
                    errorLive.value = null
                } else if (it?.dataArray != null) {
                    dataLive.value = null
                    errorLive.value = Gson().fromJson<Array<String>>(
                        it.dataArray,
                        Array<String>::class.java
                    )
                        .joinToString()
                } else if (data != null) {
                    dataLive.value = null
                    errorLive.value = data
                } else {
                    dataLive.value = null
                    errorLive.value = it?.message ?: "Error fetching data"
                }
            }
        }
    }

    /**
     * This is the state before loadAccountState succeeds, so observers always get a value.
     */
    private val _handbookState = MutableLiveData(HandbookState("", "", 1))
    /**
     * Unlike the other fields, this one is exposed as read-only LiveData. Only loadAccountState
     * writes it.
     */
    val handbookState: LiveData<HandbookState> get() = _handbookState

    /**
     * title is the login, subtitle the account name, pageNumber the affiliate id and handbook the
     * account's language.
     */
    class HandbookState(account: String, name: String, previousId: Int, idLang: HandbkEntity? = null) {
        val title = account
        val subtitle = name
        val pageNumber = previousId
        val handbook = idLang
    }

    fun loadAccountState() {
        launch {
            // Success replaces the whole state with the fetched value, and Empty sets authNeeded
            // to false. Any other outcome leaves the current state, including the initial one,
            // unchanged.
            when(val outcome = api.fetchAccountDetails()) {
                is Result2.Success -> _handbookState.value = outcome.value
                is Result2.Empty -> authNeeded.value = false
                else -> Unit
            }
        }
    }

    fun submitHandbook(reportsSettingsRepository: ReportsSettingsRepository) {
        launch {
            // Returns before any network call when the repository already has a default language,
            // so an existing choice is never overwritten here.
            if (reportsSettingsRepository.hasDefaultLanguage) return@launch
            when(val outcome = api.fetchAccountDetails()) {
                is Result2.Success -> outcome.value.handbook?.let {
                    reportsSettingsRepository.setLanguage(
                        ItemEntity(
                            it.N,
                            it.I.toString()
                        )
                    )
                }
                is Result2.Empty -> authNeeded.value = false
                else -> Unit
            }
        }
    }

    private val _handbookResponse = MutableLiveData<ApplicationAbout>()
    /**
     * Only loadHandbookResponse writes this field, and it does so through postValue.
     */
    val handbookResponse: MutableLiveData<ApplicationAbout> get() = _handbookResponse

    fun loadHandbookResponse() {
        // GlobalScope is not tied to this view model, so the download is not cancelled when the
        // view model is cleared. Its default dispatcher runs off the main thread, which is why the
        // result is posted rather than set.
        GlobalScope.launch {
            // Any outcome other than Success is ignored, and handbookResponse keeps its last
            // value.
            when(val outcome = api.downloadBody()) {
                is Result2.Success -> {
                    val dataParsed =
                        Gson().fromJson<ApplicationAbout>(outcome.value.body()?.string(), ApplicationAbout::class.java)
                    // A null parse result posts nothing, so observers never receive null from this
                    // method.
                    if(dataParsed != null) {
                        Log.d("TAG",  dataParsed.toString())
                        _handbookResponse.postValue(dataParsed)
                    }
                }
                else -> Unit
            }
        }
    }
}
