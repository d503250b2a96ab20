/*
 * Holds the inputs of a quick summary report (period, currency, site and promo id) and fetches
 * that report with them. Each input lives in a saved-state delegate: the UI observes its LiveData,
 * while the code reads and writes the private backing property. The model passes itself as the
 * settings source of a SettingsLoadTracker, and refreshData waits on that tracker. The four
 * overrides load the profile's currencies and sites, restore stored choices from the reports
 * settings repository and request the report. Results reach observers through summaryData,
 * errorEvent, eventLiveData and loadingState.
 */
package com.dordenex.app.view.main.summary

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.data.ProfileRepository2
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.net.Result2
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.net.params.QuickReportParams
import com.dordenex.app.net.report.QuickReport
import com.dordenex.app.settings.SettingsLoadTracker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SummaryViewModel @Inject constructor(
    private val repository: ProfileRepository2,
    private val userSession: ReportsSettingsRepository,
    errorLogger: ErrorLogger,
    state: SavedStateHandle,
) : BaseViewModel(state, errorLogger), SettingsLoadTracker.SettingsSource {

    /**
     * Receives this model as its source, so refreshData goes through the tracker rather than
     * calling the overrides directly.
     */
    private val refreshController = SettingsLoadTracker(this, savedStateHandle = state)

    /**
     * Posted true by saveSettings and false by loadLocalSettings; both post, so observers see the
     * change only once the main thread handles it.
     */
    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean>
        get() = _loadingState

    /**
     * Carries the failure description from either repository call, wrapped in a OneShotValue.
     */
    private val _errorEvent = MutableLiveData<OneShotValue<String>>()
    val errorEvent: LiveData<OneShotValue<String>>
        get() = _errorEvent

    // Each delegate backs a private property and exposes its value as LiveData
    private val currentCurrencyDelegate = createSavedStateLiveData(::_currentCurrency)
    /**
     * Declared non-null but given no initial value, so its LiveData value is null until a currency
     * is set; readLocalSettingsFlag checks for that null.
     */
    val currentCurrency: LiveData<MerchantEntity> = currentCurrencyDelegate.liveData
    internal var _currentCurrency: MerchantEntity by currentCurrencyDelegate

    private val currencyListDelegate = createSavedStateLiveData(::_currencyList, emptyList())
    val currencyList: LiveData<List<MerchantEntity>> = currencyListDelegate.liveData
    internal var _currencyList: List<MerchantEntity> by currencyListDelegate

    private val currentSiteDelegate = createSavedStateLiveData(::_currentSite)
    val currentSite: LiveData<ItemEntity?> = currentSiteDelegate.liveData
    internal var _currentSite: ItemEntity? by currentSiteDelegate

    private val sitesListDelegate = createSavedStateLiveData(::_sitesList, emptyList())
    val sitesList: LiveData<List<ItemEntity?>> = sitesListDelegate.liveData
    internal var _sitesList: List<ItemEntity?> by sitesListDelegate

    /**
     * Starts empty, and loadNetworkSettings sends an empty promo id as null.
     */
    private val promoIdDelegate = createSavedStateLiveData(::_promoId, "")
    val promoId: LiveData<String> = promoIdDelegate.liveData
    internal var _promoId: String by promoIdDelegate

    /**
     * Fixed order of the seven periods exposed to observers, with CUSTOM first.
     */
    val periodTypes = listOf(
        ReportPeriod.CUSTOM,
        ReportPeriod.TODAY,
        ReportPeriod.YESTERDAY,
        ReportPeriod.CURRENT_MONTH,
        ReportPeriod.PREV_MONTH,
        ReportPeriod.CURRENT_YEAR,
        ReportPeriod.PREV_YEAR,
    )

    /**
     * Stays null until syncPeriodDates gets dates for the chosen period or selectCustomPeriod sets
     * a range; loadNetworkSettings needs it non-null.
     */
    private val periodDelegate = createSavedStateLiveData(::_period)
    val periodDates: LiveData<Pair<Date, Date>?> = periodDelegate.liveData
    internal var _period: Pair<Date, Date>? by periodDelegate

    private val periodTypeDelegate = createSavedStateLiveData(::_periodType)
    val periodType: LiveData<ReportPeriod> = periodTypeDelegate.liveData
    internal var _periodType: ReportPeriod by periodTypeDelegate

    private val _summaryData = MutableLiveData<QuickReport>()
    val summaryData: LiveData<QuickReport>
        get() = _summaryData

    init {
        // Every new period type is synced into the range, whatever sets it.
        // readNetworkSettingsFlag and selectPeriod also sync directly, so _period is current
        // before this observer runs.
        periodType.observeForever { period ->
           syncPeriodDates(period)
        }

        // Starts the first load as soon as the model is built, after the observer is registered.
        refreshData()
    }

    private fun syncPeriodDates(period: ReportPeriod) {
        val cal = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        // If dates() gives null for a period, the range already stored is left in place.
        period.dates()?.let { periodDates ->
            _period = periodDates
        }
    }

    override suspend fun readLocalSettingsFlag(): Boolean {
        val profileResult = repository.loadProfile()
        return when (profileResult) {
            is Result2.Success -> {
                val dict = profileResult.value
                withContext(Dispatchers.Main) {
                    // Both lists are assigned on the main thread. Each currency becomes a
                    // MerchantEntity built from its numeric value and its name, and a missing list
                    // becomes empty.
                    _currencyList = dict.currencies?.map { MerchantEntity(
                        it.value?.toInt(),
                        it.name,
                    ) } ?: emptyList()
                    _sitesList = dict.sites?.toList() ?: emptyList()

                    // Defaults to the first site and first currency only when nothing is selected
                    // yet, so an earlier choice survives a reload. With an empty list the
                    // selection stays unset.
                    if (currentSite.value == null) {
                        dict.sites?.let { sites ->
                            if (sites.isNotEmpty()) {
                                _currentSite = sites.first()
                            }
                        }
                    }
                    if (currentCurrency.value == null) {
                        if (_currencyList.isNotEmpty()) {
                            _currentCurrency = _currencyList.first()
                        }
                    }
                }

                // Only Success returns true; Failure and Empty both return false after notifying
                // observers.
                true
            }
            is Result2.Failure -> {
                profileResult.reason
                _errorEvent.postValue(OneShotValue(profileResult.description))
                false
                }
            is Result2.Empty -> {
                eventLiveData.postValue(OneShotValue(Unit))
                false
            }
        }
    }

    override suspend fun loadLocalSettings() {
        _loadingState.postValue(false)
    }

    override suspend fun readNetworkSettingsFlag(): Boolean {
        // A stored site or merchant replaces its list with that one entry and selects it. A
        // missing one leaves the current list and selection untouched.
        val period = userSession.getSummaryPeriod()
        val siteItem = userSession.getSiteItem()
        val merchant = userSession.getMerchant()

        _periodType = period
        syncPeriodDates(period)
        if (siteItem != null) {
            _sitesList = listOf(siteItem)
            _currentSite = siteItem
        }

        if (merchant != null) {
            _currencyList = listOf(merchant)
            _currentCurrency = merchant
        }

        // The stored settings are applied once: true even when no site or merchant is stored, so a
        // later refresh keeps the period and choices made since.
        return true
    }

    @SuppressLint("SimpleDateFormat")
    override suspend fun loadNetworkSettings() {
        // Both ends of the range are formatted as two-digit day, two-digit month and four-digit
        // year, joined by dots.
        val dateformat = SimpleDateFormat("dd.MM.yyyy")
        // Requires a period range and a selected currency; if either is still unset, the !! here
        // or below throws before any request is made. The backing values are read, as the LiveData
        // of a value set off the main thread lags until its post runs.
        val (periodFrom, periodTill) = _period!!
        val from = dateformat.format(periodFrom)
        val till = dateformat.format(periodTill)

        // The currency's v is required. The site id and promo id are optional, and an empty string
        // is sent as null.
        val merchantBody = _currentCurrency.v!!
        val siteIdBody = _currentSite?.value?.takeIf { it.isNotEmpty()  }
        val promoIdBody = _promoId.takeIf { it.isNotEmpty()  }

        val params = QuickReportParams(from, till, merchantBody, siteIdBody, promoIdBody)

        val summaryResult = repository.loadSettings(params)

        // Success publishes the report. Failure goes to errorEvent, and Empty goes to the base
        // class's eventLiveData.
        when (summaryResult) {
            is Result2.Success -> {
                _summaryData.postValue(summaryResult.value)
            }
            is Result2.Failure -> {
                summaryResult.reason
                _errorEvent.postValue(OneShotValue(summaryResult.description))
            }
            is Result2.Empty -> {
                eventLiveData.postValue(OneShotValue(Unit))
            }
        }
    }

    override suspend fun saveSettings() {
        _loadingState.postValue(true)
    }

    /**
     * These setters only change the stored inputs and never request a report, so refreshData must
     * be called for the summary to follow them.
     */
    fun applyPromoId(value: String) {
        _promoId = value
    }

    fun selectSite(site: ItemEntity?) {
        _currentSite = site
    }

    fun selectCustomPeriod(periodFrom: Date, till: Date) {
        _periodType = ReportPeriod.CUSTOM
        // The range is written after the type, so it is the last value set here, even though
        // changing the type also triggers syncPeriodDates through the observer.
        _period = Pair(periodFrom, till)
    }

    fun selectPeriod(period: ReportPeriod) {
        _periodType = period
        syncPeriodDates(period)
    }

    fun selectMerchant(value: MerchantEntity) {
        _currentCurrency = value
    }

    fun refreshData() {
        // Each call launches its own coroutine that suspends until the tracker's
        // awaitSettingsLoaded returns.
        launch {
            refreshController.awaitSettingsLoaded()
        }
    }
}
