/*
 * ViewModel behind an add-site form: it loads existing sites, categories and languages from
 * SiteRepository, keeps the user's category, language and site text in saved state, and submits
 * them to add a site. On creation it shows loading, fills the selection from the stored defaults
 * in selectionStore, then fetches details; the fetched lists replace the defaults, and the current
 * selection is kept only if it appears in them. Repository calls run on Dispatchers.IO, while
 * saved-state writes and direct LiveData assignments switch to Dispatchers.Main. Failures surface
 * as one-shot strings on errors, and Empty results fire the base class's eventLiveData.
 */
package com.dordenex.app.view.main.addsite

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.data.SiteRepository
import com.dordenex.app.net.Result2 as Result
import com.dordenex.app.net.dto.SiteModel
import com.dordenex.app.net.entities.ItemEntity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddSiteViewModel @Inject constructor(
    private val siteRepository: SiteRepository,
    private val selectionStore: ReportsSettingsRepository,
    errorLogger: ErrorLogger,
    stateHandle: SavedStateHandle
) : BaseViewModel(stateHandle, errorLogger) {
    private val _loading = MutableLiveData(false)
    // Saved-state backed values are keyed by the referenced property
    private val _categories = createSavedStateLiveData(this::_availableCategories, emptyList())
    val categories = _categories.liveData
    /**
     * Delegated through _categories, so assigning this property writes the saved-state entry that
     * categories exposes.
     */
    internal var _availableCategories: List<ItemEntity> by _categories
    private val _languages = createSavedStateLiveData(this::_availableLanguages, emptyList())
    internal var _availableLanguages: List<ItemEntity> by _languages
    val languages = _languages.liveData
    private val _siteParams = createSavedStateLiveData(this::_siteParameters, AddSiteParams(null, null, ""))
    internal var _siteParameters: AddSiteParams by _siteParams
    val siteParamsData = _siteParams.liveData
    private val _sites = MutableLiveData<List<SiteModel>>(emptyList())
    private val _addSiteResult = MutableLiveData<OneShotValue<Unit>>()
    private val _errorEvent = MutableLiveData<OneShotValue<String>>()
    val addSiteResult: LiveData<OneShotValue<Unit>>
        get() = _addSiteResult
    val errors: LiveData<OneShotValue<String>>
        get() = _errorEvent
    val loading: LiveData<Boolean>
        get() = _loading
    val sites: LiveData<List<SiteModel>>
        get() = _sites

    init {
        // Set synchronously so observers see loading before the IO coroutine has started.
        _loading.value = true
        launch(Dispatchers.IO) {
            // Defaults run first so the form has a selection while the fetch is pending;
            // runWithLoading then overwrites the lists with server data.
            applyDefaults()
            runWithLoading()
        }
    }

    private suspend fun doSubmit() {
        _loading.postValue(true)
        // Sends the whole saved selection, including a null category or language if neither
        // defaults nor fetched lists supplied one.
        when (val result = siteRepository.addSite(_siteParameters)) {
            is Result.Success -> {
                val newSite = result.value
                withContext(Dispatchers.Main) {
                    // Builds a new list rather than mutating the current one; for example, [A, B]
                    // plus C gives [A, B, C], and a null value gives just [C].
                    val updatedSites = sites.value?.toMutableList()?.apply { add(newSite) } ?: listOf(newSite)
                    _sites.value = updatedSites
                    _addSiteResult.value = OneShotValue(Unit)
                    // Only the site text is cleared, so category and language stay chosen for the
                    // next entry.
                    _siteParameters = _siteParameters.copy(site = "")
                }
            }

            is Result.Failure -> {
                result.reason
                _errorEvent.postValue(OneShotValue(result.description))
            }

            is Result.Empty -> eventLiveData.postValue(OneShotValue(Unit))
        }
        // Reached after every branch, so loading is turned off after a failure or an Empty result
        // too.
        _loading.postValue(false)
    }

    fun submit() {
        launch(Dispatchers.IO) {
            doSubmit()
        }
    }

    fun selectCategory(item: ItemEntity) {
        _siteParameters = _siteParameters.copy(category = item)
    }

    fun selectLanguage(item: ItemEntity) {
        _siteParameters = _siteParameters.copy(language = item)
    }

    fun updateSite(site: String) {
        _siteParameters = _siteParameters.copy(site = site)
    }

    /**
     * Refetches without reapplying the stored defaults; the current selection is revalidated
     * against the new lists.
     */
    fun reload() {
        launch(Dispatchers.IO) {
            runWithLoading()
        }
    }

    private suspend fun applyDefaults() {
        val defaultCategory = selectionStore.getSiteCategory()
        val defaultLanguage = selectionStore.getLanguage()
        withContext(Dispatchers.Main) {
            if (defaultCategory != null) {
                _availableCategories = listOf(defaultCategory)
            }
            if (defaultLanguage != null) {
                _availableLanguages = listOf(defaultLanguage)
            }
            val params = _siteParameters
            // A selection restored from saved state wins over the stored default; the default only
            // fills a null slot.
            val initialCategory = params.category ?: defaultCategory
            val initialLanguage = params.language ?: defaultLanguage
            _siteParameters = params.copy(category = initialCategory, language = initialLanguage)
        }
    }

    private suspend fun runWithLoading() {
        _loading.postValue(true)
        loadSiteData()
        _loading.postValue(false)
    }

    private suspend fun loadSiteData() {
        when (val response = siteRepository.fetchDetails()) {
            is Result.Success -> {
                val model = response.value
                withContext(Dispatchers.Main) {
                    // A null sites field leaves the value null rather than empty, which doSubmit
                    // handles by starting a fresh list.
                    _sites.value = model.sites?.toList()
                    _availableCategories = model.categories?.toList() ?: emptyList()
                    _availableLanguages = model.languages?.toList() ?: emptyList()
                    val params = _siteParameters
                    // Keeps a selection only if the fetched list contains it (equality check),
                    // otherwise falls back to the first entry; for example, selected X with
                    // categories [A, B] becomes A, and an empty list gives null.
                    _siteParameters = params.copy(
                        category = params.category?.takeIf { selected ->
                            _availableCategories.contains(selected)
                        } ?: _availableCategories.firstOrNull(),
                        language = params.language?.takeIf { selected ->
                            _availableLanguages.contains(selected)
                        } ?: _availableLanguages.firstOrNull()
                    )
                }
            }

            is Result.Failure -> {
                response.reason
                _errorEvent.postValue(OneShotValue(response.description))
            }

            is Result.Empty -> eventLiveData.postValue(OneShotValue(Unit))
        }
    }

    /**
     * Parcelable so the selection can be stored in SavedStateHandle and survive process death.
     */
    data class AddSiteParams(
        val category: ItemEntity?,
        val language: ItemEntity?,
        val site: String
    ) : Parcelable {
        /**
         * Reads fields in the same order writeToParcel writes them; a missing string becomes "".
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(ItemEntity::class.java.classLoader),
            parcel.readParcelable(ItemEntity::class.java.classLoader),
            parcel.readString() ?: ""
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(category, flags)
            parcel.writeParcelable(language, flags)
            parcel.writeString(site)
        }

        override fun describeContents(): Int = 0

        /**
         * The companion must be named CREATOR for the Android Parcelable machinery to find it when
         * unparceling.
         */
        companion object CREATOR : Parcelable.Creator<AddSiteParams> {
            override fun createFromParcel(parcel: Parcel): AddSiteParams = AddSiteParams(parcel)

            override fun newArray(size: Int): Array<AddSiteParams?> = arrayOfNulls(size)
        }
    }
}
