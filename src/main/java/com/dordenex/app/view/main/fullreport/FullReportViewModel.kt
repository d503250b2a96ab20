/*
 * Holds the state behind a full profit report screen: the lists of selectable currencies, sites
 * and countries, the current ReportParams, the report result, a loading flag and one-shot error
 * messages, each exposed as LiveData. The selection methods never mutate ReportParams; they assign
 * a modified copy through the saved-state delegate. Loading begins in init by waiting on
 * SettingsLoadTracker on the IO dispatcher. The tracker reaches the overridden SettingsSource
 * callbacks, which fill the lists from the summary, apply stored settings from sessionStore, fetch
 * the report for the current _reportParameters and toggle the loading flag. _reportParameters is
 * the shared state: both read callbacks write it and loadNetworkSettings reads it.
 */
package com.dordenex.app.view.main.fullreport

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.data.ReportRepository2
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.pair.ListWithFallback
import com.dordenex.app.net.Result2
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.report.FullProfitReport
import com.dordenex.app.settings.SettingsLoadTracker

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FullReportViewModel @Inject constructor(
    private val repository: ReportRepository2,
    private val sessionStore: ReportsSettingsRepository,
    errorLogger: ErrorLogger,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(savedStateHandle, errorLogger), SettingsLoadTracker.SettingsSource {

    /**
     * Receives this view model as its SettingsSource, so the overridden callbacks below are
     * reached through the tracker rather than called from this class.
     */
    private val loader = SettingsLoadTracker(
        this, savedStateHandle = savedStateHandle
    )

    /**
     * Starts false; saveSettings sets it true and loadLocalSettings sets it false.
     */
    private val loading = MutableLiveData(false)

    /**
     * Returned unchanged by getReportPeriods, so this order is the order callers see.
     */
    private val reportPeriods = listOf(
        ReportPeriod.CUSTOM,
        ReportPeriod.TODAY,
        ReportPeriod.YESTERDAY,
        ReportPeriod.CURRENT_MONTH,
        ReportPeriod.PREV_MONTH,
        ReportPeriod.CURRENT_YEAR,
        ReportPeriod.PREV_YEAR
    )

    /**
     * Assigning _availableCurrencies goes through availableCurrenciesState, and its liveData is
     * what getCurrencies exposes; the list is empty until readLocalSettingsFlag or
     * readNetworkSettingsFlag assigns it.
     */
    private val availableCurrenciesState =
        createSavedStateLiveData(this::_availableCurrencies, emptyList<ItemEntity>())
    private val currencies = availableCurrenciesState.liveData
    internal var _availableCurrencies: List<ItemEntity> by availableCurrenciesState

    private val availableSitesState =
        createSavedStateLiveData(this::_availableSites, emptyList<ItemEntity>())
    private val sites = availableSitesState.liveData
    internal var _availableSites: List<ItemEntity> by availableSitesState

    private val availableCountriesState =
        createSavedStateLiveData(this::_availableCountries, emptyList<ItemEntity>())
    private val countries = availableCountriesState.liveData
    internal var _availableCountries: List<ItemEntity> by availableCountriesState

    private val reportParametersState = createSavedStateLiveData(
        this::_reportParameters,
        ReportPeriod.CURRENT_MONTH.let { period ->
            val (start, end) = period.dates()!!
            ReportParams(period, start, end)
        }
    )
    private val reportParamsLive = reportParametersState.liveData
    internal var _reportParameters: ReportParams by reportParametersState

    private val reportResult = MutableLiveData<ListWithFallback<FullProfitReport>>()
    private val errorMessage = MutableLiveData<OneShotValue<String>>()

    init {
        launchInitialLoad()
    }

    fun getCurrencies(): LiveData<List<ItemEntity>> = currencies
    fun getSites(): LiveData<List<ItemEntity>> = sites
    fun getErrorMessage(): LiveData<OneShotValue<String>> = errorMessage
    fun getLoading(): LiveData<Boolean> = loading
    fun getReportResult(): LiveData<ListWithFallback<FullProfitReport>> = reportResult
    fun getReportParamsLive(): LiveData<ReportParams> = reportParamsLive
    fun getReportPeriods(): List<ReportPeriod> = reportPeriods

    /**
     * Each selector assigns a new copy, which routes the change through reportParametersState so
     * observers of getReportParamsLive see it.
     */
    fun selectCurrency(entity: ItemEntity) {
        _reportParameters = _reportParameters.copy(currency = entity)
    }

    fun selectPeriod(period: ReportPeriod) {
        // A period whose dates() is null keeps the current range. For example, a range of 1 to 10
        // March is kept and only the period field changes.
        val dates = period.dates() ?: Pair(
            _reportParameters.startPeriod,
            _reportParameters.endPeriod
        )
        _reportParameters = _reportParameters.copy(
            period = period, startPeriod = dates.first, endPeriod = dates.second
        )
    }

    fun selectCustomPeriod(startDate: Date, endDate: Date) {
        _reportParameters = _reportParameters.copy(
            period = ReportPeriod.CUSTOM, startPeriod = startDate, endPeriod = endDate
        )
    }

    fun setPromoId(promoId: String) {
        _reportParameters =_reportParameters.copy(promoId = promoId)
    }

    fun selectSite(entity: ItemEntity) {
        _reportParameters = _reportParameters.copy(site = entity)
    }

    fun launchInitialLoad() {
        // The wait runs on Dispatchers.IO, off the main thread. init calls this, and callers can
        // call it again.
        launch(Dispatchers.IO) {loader.awaitSettingsLoaded()}
    }

    override suspend fun readLocalSettingsFlag(): Boolean {
        var loaded = false
        // Returns true only on Success; Failure and Empty leave loaded false.
        when (val result = repository.fetchSummary()) {
            is Result2.Success -> {
                // A null M, C or SL becomes an empty list, so observers never receive null.
                _availableCurrencies = result.value.M?.toList().orEmpty()
                _availableCountries = result.value.C?.toList().orEmpty()
                _availableSites = result.value.SL?.toList().orEmpty()

                // Keep the current selection while the new items still contain it
                val selectedCurrency = _reportParameters.currency
                // The selection survives only if the new M still contains it, by equals. For
                // example, with A selected and M = [B, C], B is chosen; a null or empty M gives a
                // null currency.
                val currency = if (selectedCurrency != null &&
                    result.value.M?.contains(selectedCurrency) == true
                ) {
                    selectedCurrency
                } else {
                    result.value.M?.firstOrNull()
                }

                val selectedSite = _reportParameters.site
                val site = if (selectedSite != null &&
                    result.value.SL?.contains(selectedSite) == true
                ) {
                    selectedSite
                } else {
                    result.value.SL?.firstOrNull()
                }

                _reportParameters = _reportParameters.copy(currency = currency, site = site)

                loaded = true
            }

            is Result2.Failure -> {
                errorMessage.postValue(OneShotValue(result.description))
            }

            is Result2.Empty -> {
                // eventLiveData comes from BaseViewModel; an Empty summary only signals it and
                // changes no state.
                eventLiveData.postValue(OneShotValue(Unit))
            }
        }
        return loaded
    }

    override suspend fun loadLocalSettings() {
        loading.postValue(false)
    }

    override suspend fun readNetworkSettingsFlag(): Boolean {
        val period = sessionStore.getReportsPeriod()
        val now = Date()
        // A period without dates uses the current moment as both start and end.
        val (periodStart, periodEnd) = period.dates() ?: Pair(now, now)
        val currency = sessionStore.getMerchantItem()
        val site = sessionStore.getSiteItem()
        // A stored item narrows the available list to that single item. With nothing stored, the
        // list and the selection are left as they were.
        currency?.apply { _availableCurrencies = listOf(currency) }
        site?.apply { _availableSites = listOf(site) }
        _reportParameters = _reportParameters.copy(
            period = period, startPeriod = periodStart, endPeriod = periodEnd,
            currency = currency ?: _reportParameters.currency, site = site ?: _reportParameters.site
        )
        // The stored settings are applied once: true even when no currency or site is stored, so a
        // later refresh keeps the period and choices made since.
        return true
    }

    override suspend fun loadNetworkSettings() {
        when (val result = repository.fetchFullReport(_reportParameters)) {
            is Result2.Success -> withContext(Dispatchers.Main) {
                reportResult.value = result.value
            }

            is Result2.Failure -> {
                errorMessage.postValue(OneShotValue(result.description))
            }

            is Result2.Empty -> eventLiveData.postValue(OneShotValue(Unit))
        }
    }

    override suspend fun saveSettings() {
        loading.postValue(true)
    }

    /**
     * The data class gives value equality, so copy and compare work field by field; Parcelable
     * lets it be kept by the saved-state delegate.
     */
    data class ReportParams(
        val period: ReportPeriod,
        val startPeriod: Date,
        val endPeriod: Date,
        val currency: ItemEntity? = null,
        val site: ItemEntity? = null,
        val promoId: String = ""
    ) : Parcelable {

        /**
         * Reads fields in exactly the order writeToParcel writes them, and both dates come back
         * from epoch milliseconds. A null promoId string is read back as an empty string.
         */
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as ReportPeriod,
            Date(parcel.readLong()),
            Date(parcel.readLong()),
            parcel.readParcelable<ItemEntity>(ItemEntity::class.java.classLoader),
            parcel.readParcelable<ItemEntity>(ItemEntity::class.java.classLoader),
            parcel.readString() ?: ""
        )

        /**
         * Any change to the field order here must be mirrored in the Parcel constructor, or the
         * fields will be read back wrongly.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(period)
            parcel.writeLong(startPeriod.time)
            parcel.writeLong(endPeriod.time)
            parcel.writeParcelable(currency, flags)
            parcel.writeParcelable(site, flags)
            parcel.writeString(promoId)
        }

        override fun describeContents(): Int = 0

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
         * rebuild ReportParams from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<ReportParams> {
            override fun createFromParcel(parcel: Parcel): ReportParams = ReportParams(parcel)

            override fun newArray(size: Int): Array<ReportParams?> = arrayOfNulls(size)
        }
    }
}
