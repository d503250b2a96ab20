/*
 * Holds the state of a sub-partners report screen: the chosen currency (a MerchantEntity), the
 * period type and its date range, a loading flag, error messages and the report rows. Each
 * selection is a private var delegated to a holder from createSavedStateLiveData, and that
 * holder's LiveData is what gets exposed, so assigning the var publishes a choice. A
 * SettingsLoadTracker, started from loadCurrencyList, uses this view model as its SettingsSource.
 * It calls back into the overrides, which fetch the currency summary, restore stored settings and
 * request the report for the current period and currency.
 */
package com.dordenex.app.view.main.subpartners

import android.annotation.SuppressLint
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle

import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.data.ReportRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.pair.ListWithFallback
import com.dordenex.app.net.Result2
import com.dordenex.app.net.dto.SubPartnersReportModel
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.net.report.SubAffiliateData
import com.dordenex.app.settings.SettingsLoadTracker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubPartnersReportViewModel @Inject constructor(
    private val reportRepository: ReportRepository,
    private val sessionRepository: ReportsSettingsRepository,
    errorLogger: ErrorLogger,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle, errorLogger), SettingsLoadTracker.SettingsSource {

    /**
     * Passing this as the source lets the tracker call readLocalSettingsFlag, loadNetworkSettings
     * and the other overrides below.
     */
    private val merchantLoader: SettingsLoadTracker = SettingsLoadTracker(this, savedStateHandle = savedStateHandle)

    private val _isLoadingLive = MutableLiveData<Boolean>()
    val isLoadingLive: LiveData<Boolean> = _isLoadingLive

    private val _errorMessage = MutableLiveData<OneShotValue<String>>()
    val errorMessage: LiveData<OneShotValue<String>> = _errorMessage


    private val currentCurrencyHolder = createSavedStateLiveData(::_currentCurrency)
    val currentCurrency: LiveData<MerchantEntity?> = currentCurrencyHolder.liveData
    private var _currentCurrency: MerchantEntity? by currentCurrencyHolder
    /**
     * Starts as an empty list, so the list is never null and the isNotEmpty check in
     * readLocalSettingsFlag works before any fetch.
     */
    private val currencyListHolder = createSavedStateLiveData<List<MerchantEntity>>(::_currencyList, emptyList())
    private val currencyList: LiveData<List<MerchantEntity>> = currencyListHolder.liveData
    val currencyListLive: LiveData<List<MerchantEntity>> get() = currencyList
    private var _currencyList: List<MerchantEntity> by currencyListHolder


    /**
     * The order here is the order offered for selection, with CUSTOM first.
     */
    val periodTypes: List<ReportPeriod> = listOf(
        ReportPeriod.CUSTOM,
        ReportPeriod.TODAY,
        ReportPeriod.YESTERDAY,
        ReportPeriod.CURRENT_MONTH,
        ReportPeriod.PREV_MONTH,
        ReportPeriod.CURRENT_YEAR,
        ReportPeriod.PREV_YEAR
    )
    private val periodHolder = createSavedStateLiveData(::_period)
    private val period: LiveData<Pair<Date, Date>?> = periodHolder.liveData
    val periodLive: LiveData<Pair<Date, Date>?> get() = period
    private var _period: Pair<Date, Date>? by periodHolder
    private val periodTypeHolder = createSavedStateLiveData(::_periodType)
    private val periodType: LiveData<ReportPeriod?> = periodTypeHolder.liveData
    val periodTypeLive: LiveData<ReportPeriod?> get() = periodType

    private var _periodType: ReportPeriod? by periodTypeHolder


    private val _reportResult = MutableLiveData<ListWithFallback<SubAffiliateData>>()
    val reportResult: LiveData<ListWithFallback<SubAffiliateData>> = _reportResult


    init {
        // Observing forever keeps the dates in step with every period type change, including one
        // restored in readNetworkSettingsFlag, not just changes made through selectPeriodType.
        periodType.observeForever(object : Observer<ReportPeriod?> {
            override fun onChanged(value: ReportPeriod?) {
                applyPeriodDates(value)
            }

        })
        loadCurrencyList()
    }

    fun setCustomPeriod(start: Date, end: Date) {
        // The type is set before the range. If the observer assigns dates for CUSTOM, the start to
        // end pair written next replaces them.
        _periodType = ReportPeriod.CUSTOM
        _period = start to end
    }

    fun selectPeriodType(period: ReportPeriod) {
        _periodType = period
        applyPeriodDates(period)
    }

    fun selectCurrency(entity: MerchantEntity) {
        _currentCurrency = entity
    }

    fun loadCurrencyList() {
        launch { merchantLoader.awaitSettingsLoaded() }
    }

    private fun applyPeriodDates(value: ReportPeriod?) {
        // week starts on Monday
        Calendar.getInstance().apply { firstDayOfWeek = 2 }
        // When dates() gives null the current range is kept, so a range set by setCustomPeriod is
        // not cleared.
        value?.dates()?.let { _period = it }
    }


    override suspend fun readLocalSettingsFlag(): Boolean {
        return when (val res = reportRepository.fetchSummary()) {
            is Result2.Success -> {
                val respData = res.value
                // The saved-state vars are written on the main thread, and this block's value
                // becomes the function's result.
                withContext(Dispatchers.Main) {
                    // Each summary entry becomes one MerchantEntity built from its numeric value
                    // and its name. A null M gives an empty list.
                    _currencyList = respData.M?.map { MerchantEntity(it.value?.toInt(), it.name) } ?: listOf()
                    // The first entry is picked only when nothing is selected yet, so an earlier
                    // or restored choice survives a refetch. For example, with two entries and no
                    // selection, the first becomes current.
                    if (currentCurrency.value == null && _currencyList.isNotEmpty()) {
                        _currentCurrency = _currencyList.first()
                    }
                    return@withContext true
                }
            }
            is Result2.Failure -> {
                val (code, description) = res
                // Failure and Empty both return false. Failure posts its description, while Empty
                // posts a Unit event on eventLiveData.
                _errorMessage.postValue(OneShotValue(description))
                false
            }
            is Result2.Empty   -> {
                eventLiveData.postValue(OneShotValue(Unit))
                false
            }
        }
    }

    override suspend fun loadLocalSettings() {
        Log.d("SubPartnersReport", "afterLoading")
        _isLoadingLive.postValue(false)
    }

    /**
     * The stored period type is restored first. With a stored merchant the currency list narrows
     * to just that merchant. The result is always true: the stored settings are applied once.
     */
    override suspend fun readNetworkSettingsFlag(): Boolean = withContext(Dispatchers.Main) {
        // The saved-state values may only be set on the main thread, as in readLocalSettingsFlag.
        _periodType = sessionRepository.getSubPartnersPeriod()

        // A stored merchant replaces the whole list with that single entry and selects it.
        sessionRepository.getMerchant()?.let { merchant ->
            _currencyList = listOf(merchant)
            _currentCurrency = merchant
            true
        } ?: true // applied once: a refresh keeps the period chosen since
    }

    @SuppressLint("SimpleDateFormat")
    override suspend fun loadNetworkSettings() {
        // A new formatter is made on each call, so no SimpleDateFormat is shared; that class is
        // not thread-safe. It writes the day and month as two digits and the year as four,
        // separated by dots.
        val formateDate = (SimpleDateFormat("dd.MM.yyyy"))

        // A period must be set before the report loads; the non-null assertion throws otherwise.
        val (start, end) = period.value!!
        // merchant is null when no currency is selected.
        val request = SubPartnersReportModel(
            startPeriod = formateDate.format(start),
            endPeriod = formateDate.format(end),
            merchant = currentCurrency.value?.v
        )
        Log.d("SubPartnersReport", "updateReport $request")
        when (val res = reportRepository.fetchItems(request)) {
            is Result2.Success -> {
                // postValue lets these results be published from whatever thread the tracker runs
                // this method on.
                _reportResult.postValue(res.value)
            }
            is Result2.Failure -> {
                val (code, description) = res
                _errorMessage.postValue(OneShotValue(description))
                Log.d("SubPartnersReport", "loadReport onFailure")
            }
            is Result2.Empty -> {
                eventLiveData.postValue(OneShotValue(Unit))
            }
        }
    }

    override suspend fun saveSettings() {
        // Only raises the loading flag; loadLocalSettings is where it is lowered.
        _isLoadingLive.postValue(true)
    }

}
