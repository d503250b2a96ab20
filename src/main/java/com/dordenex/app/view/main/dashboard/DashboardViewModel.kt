/*
 * Drives a dashboard screen's currency and period pickers, its five affiliate totals and its
 * quick-stat list. On creation it seeds the choices from stored report settings, then one refresh
 * coroutine loads the currency and period lists (once, guarded by a saved flag), then the
 * summaries and the quick stats, in that order. Summaries are cached per currency id, so switching
 * to a cached currency fills the totals without a request. Each fetch raises the loading flag
 * around its work and sends failures to a one-shot error message.
 */
package com.dordenex.app.view.main.dashboard

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.data.AffiliateRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.net.Result2
import com.dordenex.app.net.dto.PartnerPaymentModel
import com.dordenex.app.net.dto.QuickReportRequest
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.net.entities.QuickPeriodEntity
import com.dordenex.app.net.entities.QuickStatAffiliateEntity
import com.dordenex.app.net.entities.SumDateAffiliateEntity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardViewModel
@Inject
constructor(
    private val repository: AffiliateRepository,
    reportsSettings: ReportsSettingsRepository,
    errorLogger: ErrorLogger,
    savedState: SavedStateHandle
): BaseViewModel(savedState, errorLogger) {
    // Summary cache keyed by each summary's MI. fetchAffiliateSummaries writes it and
    // onMerchantSelected reads it. Entries are overwritten on a later fetch and are not removed.
    private val affiliateSummaries = mutableMapOf<Int, SumDateAffiliateEntity>()
    // Stays false until fetchMerchants finds a currency. Because it lives in saved state, a
    // restored view model skips the merchant request on refresh.
    private var paramsIsLoaded: Boolean by createSavedStateLiveData(this::paramsIsLoaded, false)
    private val _errorMessage = MutableLiveData<OneShotValue<String>>()

    val errorMessage: LiveData<OneShotValue<String>>
        get() = _errorMessage

    // Set on the main thread at the start and end of each fetch coroutine.
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    // Each delegate keeps its value and also publishes it as LiveData.
    private val currentCurrencyDelegate = createSavedStateLiveData(this::_currentCurrency)
    val currentCurrency: LiveData<MerchantEntity> = currentCurrencyDelegate.liveData
    private var _currentCurrency: MerchantEntity by currentCurrencyDelegate

    private val currenciesDelegate = createSavedStateLiveData(this::_currencies, emptyList<MerchantEntity>())
    val currencies: LiveData<List<MerchantEntity>> = currenciesDelegate.liveData
    private var _currencies: List<MerchantEntity> by currenciesDelegate

    private val currentPeriodDelegate = createSavedStateLiveData(this::_currentPeriod)
    val currentPeriod: LiveData<QuickPeriodEntity> = currentPeriodDelegate.liveData
    private var _currentPeriod: QuickPeriodEntity by currentPeriodDelegate

    private val periodsDelegate = createSavedStateLiveData(this::_periods, emptyList<QuickPeriodEntity>())
    val periods: LiveData<List<QuickPeriodEntity>> = periodsDelegate.liveData
    private var _periods: List<QuickPeriodEntity> by periodsDelegate

    // Only loadAffiliateTotals writes these five totals, all from one summary at a time.
    private val _totalStakes = MutableLiveData<Double>()
    val totalStakes: LiveData<Double>
        get() = _totalStakes

    private val _totalWins = MutableLiveData<Double>()
    val totalWins: LiveData<Double>
        get() = _totalWins

    private val totalCommission = MutableLiveData<Double>()
    val commission: LiveData<Double>
        get() = totalCommission

    private val totalMerchantStakes = MutableLiveData<Double>()

    val merchantStakes: LiveData<Double>
        get() = totalMerchantStakes

    private val _totalBonuses = MutableLiveData<Double>()

    val totalBonuses: LiveData<Double>
        get() = _totalBonuses

    private val _quickStats = MutableLiveData<List<QuickStatAffiliateEntity>>()

    val quickStats: LiveData<List<QuickStatAffiliateEntity>>
        get() = _quickStats

    // Reads the delegated currency, so it reflects the choice set in init, fetchMerchants or
    // onMerchantSelected.
    private val currentCurrencyId
        get() = _currentCurrency.v

    // Reads the LiveData value, so it is null when no period has been chosen, and that null goes
    // into QuickReportRequest.
    private val currentPeriodId
        get() = currentPeriod.value?.v

    // The init block comes after every delegate declaration, because Kotlin runs initializers in
    // source order and this block writes to them. The seeded single-entry lists let the screen
    // show the stored choice before fetchMerchants replaces them.
    init {
        reportsSettings.getMerchant()?.let { merchant ->
            _currencies = listOf(merchant)
            _currentCurrency = merchant
        }
        reportsSettings.getDashboardPeriod()?.let { period ->
            _periods = listOf(period)
            _currentPeriod = period
        }

        requestUpdateData()
    }

    fun onMerchantSelected(entity: MerchantEntity) {
        _currentCurrency = entity

        // loadAffiliateTotals returns a non-null Job, so the elvis branch runs only when the cache
        // has no entry for the new currency id.
        affiliateSummaries[currentCurrencyId]?.let(::loadAffiliateTotals)
             ?: launch(Dispatchers.Main) {
                 _loading.value = true
                 fetchAffiliateSummaries()
                _loading.value = false
            }
    }

    // Periods are not cached, so every selection requests quick stats again.
    fun onPeriodSelected(entity: QuickPeriodEntity) {
        _currentPeriod = entity

        launch(Dispatchers.Main) {
            _loading.value = true
            fetchQuickStats()
            _loading.value = false
        }
    }

    fun requestUpdateData() {
        Log.d("DashboardViewModel", "requestUpdateData")

        launch(Dispatchers.Main) {
            _loading.value = true

            if (!paramsIsLoaded) {
                fetchMerchants()
            }

            // fetchMerchants leaves paramsIsLoaded false on failure or when no currency is chosen,
            // so the refresh stops here rather than request summaries and quick stats with no
            // currency or period chosen.
            if (!paramsIsLoaded) {
                _loading.value = false
                return@launch
            }

            // The fetches run one after another in this coroutine, so the loading flag clears only
            // after both finish.
            fetchAffiliateSummaries()
            fetchQuickStats()

            _loading.value = false
        }
    }

    private suspend fun fetchMerchants() {
        when (val result =repository.getStats()) {
            is Result2.Success -> {
                val data = result.value

                // The delegated values are written on the Default dispatcher. The Failure branch
                // below assigns LiveData directly because it runs on the calling coroutine's
                // context.
                withContext(Dispatchers.Default) {
                    // A null MD becomes an empty list, which still replaces the single entry
                    // seeded in init.
                    _currencies = (data.MD ?: emptyArray()).toList()

                    // An existing choice (seeded in init, restored, or picked by the user) is
                    // kept. The first list entry is used only when nothing is chosen.
                    if (currentCurrency.value == null && _currencies.isNotEmpty()) {
                        _currentCurrency = _currencies.first()
                    }

                    _periods = (data.QD ?: emptyArray()).toList()

                    if (currentPeriod.value == null && _periods.isNotEmpty()) {
                        _currentPeriod = _periods.first()
                    }

                    // Only the currency side is checked. For example, if MD is empty but init
                    // seeded a merchant, _currencies becomes empty yet the flag turns true. If MD
                    // is empty and nothing was seeded, the flag stays false and requestUpdateData
                    // stops.
                    paramsIsLoaded = _currencies.isNotEmpty() || currentCurrency.value != null
                }
            }
            is Result2.Failure -> {
                val cause = result.reason

                // The description is sent as a one-shot value, so it is shown once. An Empty
                // result instead sets the base class's eventLiveData.
                _errorMessage.value = OneShotValue(result.description)
            }
            is Result2.Empty -> eventLiveData.value = OneShotValue(Unit)
        }
    }

    private suspend fun fetchAffiliateSummaries() {
        when (val result = repository.getSumDateStats(PartnerPaymentModel(currentCurrencyId))) {
            is Result2.Success -> {
                val data = result.value

                // One response can carry summaries for several currencies. All of them are cached,
                // so later selections can use the cache.
                for (summary in data) {
                    // Every summary must carry MI, and `!!` throws NullPointerException on a null.
                    val currencyId = summary.MI!!
                    affiliateSummaries[currencyId] = summary
                }

                // If the response has no summary for the current currency, the displayed totals
                // keep their previous values.
                affiliateSummaries[currentCurrencyId]?.let(::loadAffiliateTotals)
            }
            is Result2.Failure -> {
                val cause = result.reason

                _errorMessage.value = OneShotValue(result.description)
            }
            is Result2.Empty -> eventLiveData.value = OneShotValue(Unit)
        }
    }

    private suspend fun fetchQuickStats() {
        when (val result = repository.getQuickStats(QuickReportRequest(currentPeriodId))) {
            is Result2.Success -> {
                val data = result.value

                // Replaces the whole list. It is not merged with earlier results.
                _quickStats.value = data
            }
            is Result2.Failure -> {
                val cause = result.reason

                _errorMessage.value = OneShotValue(result.description)
            }
            is Result2.Empty -> eventLiveData.value = OneShotValue(Unit)
        }
    }

    // Runs on Default, hence postValue. A null field is shown as 0.0; for example, ST null and SY
    // 12.5 post stakes 0.0 and wins 12.5.
    private fun loadAffiliateTotals(summary: SumDateAffiliateEntity) =
        launch(Dispatchers.Default) {
            _totalStakes.postValue(summary.ST ?: 0.0)
            _totalWins.postValue(summary.SY ?: 0.0)
            totalCommission.postValue(summary.SMC ?: 0.0)
            totalMerchantStakes.postValue(summary.SM ?: 0.0)
            _totalBonuses.postValue(summary.SC ?: 0.0)
        }

    // Accessors that the property references (ParamsIsLoadedProperty, CurrenciesProperty, …) read
    // and write through; the values are kept in the SavedStateHandle by createSavedStateLiveData.
    companion object {
        fun peekParamsIsLoaded(viewModel: DashboardViewModel) = viewModel.paramsIsLoaded
        fun storeParamsIsLoaded(viewModel: DashboardViewModel, value: Boolean) { viewModel.paramsIsLoaded = value }
        fun peekCurrentCurrency(viewModel: DashboardViewModel) = viewModel._currentCurrency
        /**
         * The setters force non-null with `!!`, so storing null in any of these properties throws.
         */
        fun setCurrentCurrency(viewModel: DashboardViewModel, value: MerchantEntity?) { viewModel._currentCurrency = value!! }
        fun peekCurrencies(viewModel: DashboardViewModel) = viewModel._currencies
        fun setCurrencies(viewModel: DashboardViewModel, value: List<MerchantEntity>?) { viewModel._currencies = value!! }
        fun peekCurrentPeriod(viewModel: DashboardViewModel) = viewModel._currentPeriod
        fun setCurrentPeriod(viewModel: DashboardViewModel, value: QuickPeriodEntity?) { viewModel._currentPeriod = value!! }
        fun peekPeriods(viewModel: DashboardViewModel) = viewModel._periods
        fun setPeriods(viewModel: DashboardViewModel, value: List<QuickPeriodEntity>?) { viewModel._periods = value!! }
    }
}
