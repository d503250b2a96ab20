/*
 * Holds the state of a profile edit screen: account fields, the country and language choices, and
 * the loading and message flags. Most of this state sits in the saved state so it outlives process
 * recreation, but loading and the two message streams are plain LiveData. ProfileLoader gets this
 * view model as its ProfileView, and both loading and saving run on the main dispatcher. The
 * loader reports back through the ProfileView overrides below, which write the LiveData the screen
 * observes. The setters only edit ViewState locally; nothing is sent until saveProfile posts an
 * EditAccountModelPost built from the current state plus email and site.
 */
package com.dordenex.app.view.main.profile

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.data.AccountRepository
import com.dordenex.app.net.Result2 as Result
import com.dordenex.app.net.dto.EditAccountModelPost
import com.dordenex.app.net.entities.CountryEntity
import com.dordenex.app.net.entities.HandbkEntity
import com.dordenex.app.net.report.AccountDataToFill
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileViewModel @Inject constructor(
    accountRepository: AccountRepository,
    errorLogger: ErrorLogger,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle, errorLogger), ProfileLoader.ProfileView {
    /**
     * Email and site live outside ViewState; in this class only showProfile fills them, and
     * saveProfile reads them back when posting.
     */
    internal var email: String by createSavedStateLiveData(::email, "")
    internal var site: String by createSavedStateLiveData(::site, "")

    private val _loading: MutableLiveData<Boolean> = MutableLiveData(false)
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Saved-state backed, so after recreation init sees the earlier value and skips reloading.
     */
    internal var wasUpdated: Boolean by createSavedStateLiveData(::wasUpdated, false)

    private val _errorMessage: MutableLiveData<OneShotValue<String>> = MutableLiveData()
    val errorMessage: LiveData<OneShotValue<String>>
        get() = _errorMessage

    private var _successMessage: MutableLiveData<OneShotValue<String>> = MutableLiveData()
    val successMessage: LiveData<OneShotValue<String>>
        get() = _successMessage

    /**
     * The delegate is kept so one saved-state entry backs both the private writable property and
     * the public LiveData; assigning _viewState goes through it.
     */
    private val viewStateDelegate = createSavedStateLiveData(::_viewState, ViewState())
    private var _viewState: ViewState by viewStateDelegate
    val viewState: LiveData<ViewState> = viewStateDelegate.liveData

    private val availableLanguagesDelegate = createSavedStateLiveData(::_availableLanguages, emptyList())
    private var _availableLanguages: List<HandbkEntity> by availableLanguagesDelegate
    val availableLanguages: LiveData<List<HandbkEntity>> = availableLanguagesDelegate.liveData

    private val availableCountriesDelegate = createSavedStateLiveData(::_availableCountries, emptyList())
    private var _availableCountries: List<CountryEntity> by availableCountriesDelegate
    val availableCountries: LiveData<List<CountryEntity>> = availableCountriesDelegate.liveData

    private val interfaceIsAvailableDelegate = createSavedStateLiveData(::_interfaceIsAvailable, false)
    private var _interfaceIsAvailable: Boolean by interfaceIsAvailableDelegate
    val interfaceIsAvailable: LiveData<Boolean> = interfaceIsAvailableDelegate.liveData

    /**
     * Passing this makes the view model the loader's ProfileView, so every result arrives through
     * the override methods of this class.
     */
    private val interactor: ProfileLoader = ProfileLoader(
        accountRepository,
        this
    )

    init {
        // A fresh view model loads at once, while one restored after a finished load keeps its
        // saved fields instead.
        if (!wasUpdated) {
            loadProfile()
        }
    }

    /**
     * Each setter replaces the whole ViewState with a copy, so observers get a new value on every
     * edit.
     */
    fun selectCountry(country: CountryEntity) {
        _viewState = _viewState.copy(country = country)
    }

    fun selectLanguage(language: HandbkEntity) {
        _viewState = _viewState.copy(language = language)
    }

    fun setName(name: String) {
        _viewState = _viewState.copy(name = name)
    }

    fun setPhone(phone: String) {
        _viewState = _viewState.copy(phone = phone)
    }

    fun setSkype(skype: String) {
        _viewState = _viewState.copy(skype = skype)
    }

    fun setSurname(surname: String) {
        _viewState = _viewState.copy(surname = surname)
    }

    fun saveProfile() {
        // The view callbacks set LiveData values, which is allowed only on the main thread.
        launch(Dispatchers.Main) {
            with(viewState.value!!) {
                interactor.loadProfile(
                    EditAccountModelPost(
                        affiliateId ?: 0, country?.I, language?.I, wallet?.I, login, email, name, surname, phone, skype, site, nameWallet
                    )
                )
            }
        }
    }

    override fun showLoading() {
        _loading.value = true
    }

    /**
     * On a save, a Success result carries a text for the success message, not the profile.
     */
    override fun showError(result: Result<String>) {
        when (result) {
            is Result.Success -> {
                _successMessage.value = OneShotValue(result.value)
            }
            is Result.Failure -> {
                result.reason
                _errorMessage.value = OneShotValue(result.description)
            }
            is Result.Empty -> {
                // Empty results only fire the shared eventLiveData from BaseViewModel with Unit.
                eventLiveData.value = OneShotValue(Unit)
            }
        }
    }

    override fun showProfile(result: Result<AccountDataToFill>) {
        when (result) {
            is Result.Success -> {
                with (result.value) {
                    site = accountModel.site
                    email = accountModel.email ?: ""
                    // A missing list becomes empty, so the pickers always get a non-null list.
                    _availableCountries = paramsVariants.countries ?: emptyList()
                    _availableLanguages = paramsVariants.languages ?: emptyList()
                    _viewState = ViewState(
                        affiliateId = accountModel.id,
                        login = accountModel.login,
                        country = paramsVariants.countries?.firstOrNull { it.I == accountModel.idCountry },
                        language = paramsVariants.languages?.firstOrNull { it.I == accountModel.idLang },
                        name = accountModel.name, nameWallet = accountModel.nameWallet, phone = accountModel.phone,
                        skype = accountModel.typeAddCommunication,
                        surname = accountModel.surname,
                        wallet = paramsVariants.wallets?.firstOrNull { it.I == accountModel.typeWallet }
                    )
                    // The form is enabled only after a successful load.
                    _interfaceIsAvailable = true
                }
            }
            is Result.Failure -> {
                result.reason
                _errorMessage.value = OneShotValue(result.description)
            }
            is Result.Empty -> {
                eventLiveData.value = OneShotValue(Unit)
            }
        }
    }

    override fun hideLoading() {
        _loading.value = false
        // This runs whatever the result was, so wasUpdated becomes true even after a failed load.
        wasUpdated = true
    }

    /**
     * Parcelable so the whole state can be stored in the SavedStateHandle.
     */
    data class ViewState(
        val affiliateId: Int? = null,
        val login: String = "",
        val name: String = "",
        val surname: String = "",
        val phone: String = "",
        val skype: String = "",
        val nameWallet: String = "",
        val country: CountryEntity? = null,
        val language: HandbkEntity? = null,
        val wallet: HandbkEntity? = null
    ) : Parcelable {
        /**
         * Fields are read in exactly the order writeToParcel writes them; a null affiliateId,
         * written as 0, comes back as 0 rather than null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(CountryEntity::class.java.classLoader),
            parcel.readParcelable(HandbkEntity::class.java.classLoader),
            parcel.readParcelable(HandbkEntity::class.java.classLoader)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A missing affiliate id is stored as 0
            parcel.writeInt(affiliateId ?: 0)
            // The strings are never null here, which the non-null assertions in the parcel
            // constructor rely on.
            parcel.writeString(login)
            parcel.writeString(name)
            parcel.writeString(surname)
            parcel.writeString(phone)
            parcel.writeString(skype)
            parcel.writeString(nameWallet)
            parcel.writeParcelable(country, flags)
            parcel.writeParcelable(language, flags)
            parcel.writeParcelable(wallet, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion must be named CREATOR for Android to rebuild ViewState from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<ViewState> {
            override fun createFromParcel(parcel: Parcel): ViewState {
                return ViewState(parcel)
            }

            override fun newArray(size: Int): Array<ViewState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reloads from the server on the main dispatcher; init calls it, and the screen can call it
     * again.
     */
    fun loadProfile() {
        launch(Dispatchers.Main) {
            interactor.reloadProfile()
        }
    }
}
