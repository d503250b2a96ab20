/*
 * Holds the filter choices and results for a players report. The currency, site, campaign and
 * country lists and the current PlayersReportParams live in saved-state-backed properties exposed
 * as LiveData. The select and set methods replace the params with modified copies. On creation,
 * loadInitialData waits on a SettingsLoadTracker that is given this view model as its
 * SettingsSource. The overridden methods fill the lists from a summary, merge in stored filters,
 * fetch the report with the resulting params and toggle the loading flag. Fetch failures become
 * one-shot error messages and empty results a one-shot event.
 */
package com.dordenex.app.view.main.players

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.data.PlayersReportRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.pair.ListWithFallback
import com.dordenex.app.net.Result2
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.report.PlayersReport
import com.dordenex.app.settings.SettingsLoadTracker
import com.dordenex.app.settings.SettingsLoadTracker.SettingsSource
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayersViewModel @Inject constructor(
    private val reportRepository: PlayersReportRepository,
    private val filterState: ReportsSettingsRepository,
    errorLogger: ErrorLogger,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle, errorLogger), SettingsSource {
    /**
     * The tracker gets this view model as its SettingsSource and shares the same savedStateHandle,
     * so both keep their state in one handle.
     */
    private val listLoader: SettingsLoadTracker = SettingsLoadTracker(this, savedStateHandle = savedStateHandle)

    private val loadingState = MutableLiveData<Boolean>(false)
    /**
     * Read-only view of loadingState; it starts false and only saveSettings sets it to true.
     */
    val isLoading get()  = loadingState as LiveData<Boolean>

    val reportPeriods: List<ReportPeriod> = listOf(
        ReportPeriod.CUSTOM,
        ReportPeriod.TODAY,
        ReportPeriod.YESTERDAY,
        ReportPeriod.CURRENT_MONTH,
        ReportPeriod.PREV_MONTH,
        ReportPeriod.CURRENT_YEAR,
        ReportPeriod.PREV_YEAR
    )

    /**
     * Reads and writes of _availableCurrencies go through this delegate, and currenciesLive is its
     * liveData, so an assignment is also what observers see. Sites, campaigns, countries and the
     * report params follow the same pattern, each starting from the default given here.
     */
    private val currenciesProperty = createSavedStateLiveData(this::_availableCurrencies, emptyList<ItemEntity>())
    internal var _availableCurrencies: List<ItemEntity> by currenciesProperty
    val currenciesLive = currenciesProperty.liveData

    private val sitesProperty = createSavedStateLiveData(this::_availableSites, emptyList<ItemEntity>())
    internal var _availableSites: List<ItemEntity> by sitesProperty
    /**
     * Both settings reads fill the sites list, but PlayersReportParams has no site field, so it
     * never affects the report request.
     */
    @Suppress("unused")
    private val sitesLive = sitesProperty.liveData

    private val campaignsProperty =
        createSavedStateLiveData(this::_availableCampaigns, emptyList<ItemEntity>())
    internal var _availableCampaigns: List<ItemEntity> by campaignsProperty
    val campaignsLive = campaignsProperty.liveData

    private val countriesProperty =
        createSavedStateLiveData(this::_availableCountries, emptyList<ItemEntity>())
    internal var _availableCountries: List<ItemEntity> by countriesProperty
    val countriesLive = countriesProperty.liveData

    /**
     * The default is CURRENT_MONTH with its own dates, no currency, player, campaign or country,
     * an empty promo id and both flags false. It relies on CURRENT_MONTH.dates() being non-null.
     */
    private val reportParamsProperty = createSavedStateLiveData(
        this::_reportParameters,
        ReportPeriod.CURRENT_MONTH.let { period ->
            val (startDate, endDate) = period.dates()!!
            PlayersReportParams(period, startDate, endDate, null, null, "", null, null, false, false)
        })

    internal var _reportParameters: PlayersReportParams by reportParamsProperty
    val reportParamsLive = reportParamsProperty.liveData

    private val reportResultState = MutableLiveData<ListWithFallback<PlayersReport>>()
    val reportResult: LiveData<ListWithFallback<PlayersReport>> get() = reportResultState
    /**
     * Both fetch failures post here, each wrapped in OneShotValue.
     */
    private val errorMessageState = MutableLiveData<OneShotValue<String>>()
    val errorMessage: LiveData<OneShotValue<String>> get() = errorMessageState

    /**
     * init comes after every property initializer, so the launched coroutine only ever sees
     * initialised properties.
     */
    init {
        loadInitialData()
    }

    /**
     * Each select or set method assigns a copy that differs in one field, because the data class
     * fields are vals. That assignment stores and publishes the new params.
     */
    fun selectCampaign(entity: ItemEntity) {
        _reportParameters = _reportParameters
            .copy(campaign = entity)
    }

    fun selectCountry(entity: ItemEntity) {
        _reportParameters = _reportParameters
            .copy(country = entity)
    }

    fun selectCurrency(entity: ItemEntity) {
        _reportParameters = _reportParameters
            .copy(currency = entity)
    }

    fun setOnlyNew(value: Boolean) {
        _reportParameters = _reportParameters
            .copy(onlyNew = value)
    }

    /**
     * If dates() returns null, the current start and end are kept and only the period changes. For
     * example, a range of 1 to 5 stays 1 to 5 under the new period.
     */
    fun setPeriod(value: ReportPeriod) {
        val dates = value.dates()
            ?: (_reportParameters.startPeriod to _reportParameters.endPeriod)
        _reportParameters = _reportParameters.copy(period = value, startPeriod = dates.first, endPeriod = dates.second)
    }

    /**
     * Always forces CUSTOM, whatever period was set before.
     */
    fun setCustomDates(startDate: Date, endDate: Date) {
        _reportParameters = _reportParameters.copy(period = ReportPeriod.CUSTOM, startPeriod = startDate, endPeriod = endDate)
    }

    fun setWithoutDeps(value: Boolean) {
        _reportParameters = _reportParameters.copy(withoutDeps = value)
    }

    /**
     * Passing null clears the player filter.
     */
    fun setPlayerId(id: Int?) {
        _reportParameters = _reportParameters.copy(playerId = id)
    }

    fun setPromoId(id: String) {
        _reportParameters = _reportParameters.copy(promoId = id)
    }

    /**
     * Loads the stored period and the stored campaign, country, currency and site from filterState
     * before switching threads.
     */
    override suspend fun readNetworkSettingsFlag(): Boolean {
        val periodValue = filterState.getPlayersReportsPeriod()
        val now = Date()
        // With no dates for the stored period, start and end are both the current instant.
        val dates = periodValue.dates() ?: (now to now)
        val startDate = dates.first
        val endDate = dates.second
        val currentCampaign = filterState.getPlayersCampaign()
        val currentCountry = filterState.getPlayersCountry()
        val currentCurrency = filterState.getMerchantItem()
        val currentSite = filterState.getSiteItem()
        // The saved-state property writes run on the main thread.
        withContext(Dispatchers.Main) {
            // Each stored item that is present replaces its list with a one-element list. A
            // missing item leaves that list as it was.
            currentCampaign?.let { _availableCampaigns = listOf(it) }
            currentCountry?.let { _availableCountries = listOf(it) }
            currentCurrency?.let { _availableCurrencies = listOf(it) }
            currentSite?.let { _availableSites = listOf(it) }

            val params = _reportParameters
            // Period and dates always come from the store. Currency, campaign and country do so
            // only when the current one is null. For example, a chosen country C stays C even if
            // the stored country is D.
            val updatedCurrency = _reportParameters.currency ?: currentCurrency
            val updatedCampaign = _reportParameters.campaign ?: currentCampaign
            val updatedCountry = _reportParameters.country ?: currentCountry
            _reportParameters =
                params.copy(
                    period = periodValue,
                    startPeriod = startDate,
                    endPeriod = endDate,
                    currency = updatedCurrency,
                    campaign = updatedCampaign,
                    country = updatedCountry
                )
        }
        // The stored filters are applied once, after the dictionaries: true even when some are missing,
        // so a later refresh does not reset the user's period and choices to the stored ones.
        return true
    }

    override suspend fun loadNetworkSettings() {
        // Requests the report with the current params. Success publishes the report, Failure posts
        // its description as a one-shot error, and Empty posts a one-shot event on eventLiveData.
        when (val result = reportRepository.fetchPlayersReport(_reportParameters)) {
            is Result2.Success -> {
                val value = result.value
                withContext(Dispatchers.Main) {
                    // LiveData.value may only be set on the main thread, hence the switch here.
                    reportResultState.value = value
                }
            }
            is Result2.Failure -> {
                val throwable = result.reason
                // postValue can be called from any thread.
                errorMessageState.postValue(OneShotValue(result.description))
            }
            is Result2.Empty -> eventLiveData.postValue(OneShotValue(Unit))
        }
    }

    override suspend fun loadLocalSettings() {
        // Clears the loading flag that saveSettings sets.
        loadingState.postValue(false)
    }

    /**
     * Returns true only when the summary fetch succeeds. Failure and Empty return false after
     * posting their error or event.
     */
    override suspend fun readLocalSettingsFlag(): Boolean {
        var readSuccessfully = false
        when (val result = reportRepository.fetchSummary()) {
            is Result2.Success -> {
                val summary = result.value
                withContext(Dispatchers.Main) {
                    // A null list in the summary becomes an empty list.
                    _availableCurrencies = summary.currencies?.toList() ?: listOf()
                    _availableCampaigns = summary.campaigns?.toList() ?: listOf()
                    _availableCountries = summary.countries?.toList() ?: listOf()
                    _availableSites = summary.sites?.toList() ?: listOf()
                    val params = _reportParameters
                    // Keep the current selection only if the fresh lists still contain it
                    var newCurrency = _reportParameters.currency
                    // Contains relies on ItemEntity equality. For example, a current currency X
                    // with fresh currencies [A, B] becomes A, and with null currencies it becomes
                    // null.
                    if (newCurrency == null || summary.currencies?.contains(newCurrency) != true) {
                        newCurrency = summary.currencies?.firstOrNull()
                    }
                    var newCampaign = _reportParameters.campaign
                    if (newCampaign == null || summary.campaigns?.contains(newCampaign) != true) {
                        newCampaign = summary.campaigns?.firstOrNull()
                    }
                    var newCountry = _reportParameters.country
                    if (newCountry == null || summary.countries?.contains(newCountry) != true) {
                        newCountry = summary.countries?.firstOrNull()
                    }
                    _reportParameters = params.copy(currency = newCurrency, campaign = newCampaign, country = newCountry)
                    // withContext returns only after this block finishes, so the flag is set
                    // before it is returned.
                    readSuccessfully = true
                }
            }
            is Result2.Failure -> {
                val throwable = result.reason
                val description = result.description
                errorMessageState.postValue(OneShotValue(description))
            }
            is Result2.Empty -> eventLiveData.postValue(OneShotValue(Unit))
        }
        return readSuccessfully
    }

    override suspend fun saveSettings() {
        // Sets the loading flag; loadLocalSettings clears it.
        loadingState.postValue(true)
    }

    /**
     * Public, so it can be called again after init. Each call launches another wait on the tracker
     * on the IO dispatcher.
     */
    fun loadInitialData() {
        launch(Dispatchers.IO) {
            listLoader.awaitSettingsLoaded()
        }
    }

    /**
     * Holds every filter sent with a report request. It is Parcelable so it can go into the
     * saved-state handle.
     */
    data class PlayersReportParams(
        val period: ReportPeriod,
        val startPeriod: Date,
        val endPeriod: Date,
        val currency: ItemEntity?,
        val playerId: Int?,
        val promoId: String,
        val campaign: ItemEntity?,
        val country: ItemEntity?,
        val withoutDeps: Boolean,
        val onlyNew: Boolean
    ) : Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them. Dates come back from epoch
         * milliseconds, a null promo id becomes an empty string, and any non-zero byte means true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as ReportPeriod,
            Date(parcel.readLong()),
            Date(parcel.readLong()),
            parcel.readParcelable<ItemEntity>(ItemEntity::class.java.classLoader),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString() ?: "",
            parcel.readParcelable<ItemEntity>(ItemEntity::class.java.classLoader),
            parcel.readParcelable<ItemEntity>(ItemEntity::class.java.classLoader),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()
        ) {
        }

        /**
         * playerId uses writeValue so that null survives the trip, and the flags are written as 1
         * or 0. Any change to this order must be mirrored in the parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(period)
            parcel.writeLong(startPeriod.time)
            parcel.writeLong(endPeriod.time)
            parcel.writeParcelable(currency, flags)
            parcel.writeValue(playerId)
            parcel.writeString(promoId)
            parcel.writeParcelable(campaign, flags)
            parcel.writeParcelable(country, flags)
            parcel.writeByte(if (withoutDeps) 1 else 0)
            parcel.writeByte(if (onlyNew) 1 else 0)
        }

        /**
         * Returns 0, meaning no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the Parcelable creator through a static field named CREATOR, which this
         * named companion object provides.
         */
        companion object CREATOR : Parcelable.Creator<PlayersReportParams> {
            override fun createFromParcel(parcel: Parcel): PlayersReportParams {
                return PlayersReportParams(parcel)
            }

            /**
             * Returns an array of nulls of the requested size, as the Creator contract expects.
             */
            override fun newArray(size: Int): Array<PlayersReportParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
