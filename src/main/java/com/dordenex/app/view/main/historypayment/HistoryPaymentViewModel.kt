/*
 * Holds the state of a payment history screen. Report parameters (period, date range, merchant)
 * and the merchant list live in saved state, while payments, statuses, the loading flag and errors
 * are plain LiveData. Construction starts a SettingsLoadTracker, which drives this class through
 * its SettingsSource callbacks: fetching merchants, applying the stored period and merchant,
 * fetching history for the current parameters, and toggling the loading flag. The select methods
 * only replace the parameters and fetch nothing themselves; each replacement emits a new
 * reportChanged event.
 */
package com.dordenex.app.view.main.historypayment

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.common.utils.LiveDataDelegate
import com.dordenex.app.data.PaymentRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.net.Result2 as Result
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.net.entities.PaymentHistoryEntity
import com.dordenex.app.net.entities.PaymentStatusEntity
import com.dordenex.app.settings.SettingsLoadTracker
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryPaymentViewModel @Inject constructor(
    private val historyRepository: PaymentRepository,
    private val userPreferences: ReportsSettingsRepository,
    errorLogger: ErrorLogger,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle, errorLogger), SettingsLoadTracker.SettingsSource {

    /**
     * Passes this view model as its SettingsSource, so the tracker calls the overridden callbacks
     * below when startLoading awaits it.
     */
    private val paymentsLoader = SettingsLoadTracker(this, savedStateHandle = savedStateHandle)

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _errors = MutableLiveData<OneShotValue<String>>()
    val errors: LiveData<OneShotValue<String>> get() = _errors

    // Report parameters are kept in the saved state under the delegated property's name
    private val reportParamsDelegate: LiveDataDelegate<HistoryPaymentsParams> = createSavedStateLiveData(
        this::_reportParameters,
        ReportPeriod.CURRENT_MONTH.let { period ->
            val (startDate, endDate) = period.dates()!!
            // Default used when saved state has no value: the current month with no merchant. The
            // !! relies on CURRENT_MONTH always yielding dates.
            HistoryPaymentsParams(period, startDate, endDate, null)
        }
    )
    internal var _reportParameters: HistoryPaymentsParams by reportParamsDelegate

    val reportParameters: LiveData<HistoryPaymentsParams> = reportParamsDelegate.liveData

    private val currencyListDelegate: LiveDataDelegate<List<MerchantEntity>> =
        createSavedStateLiveData(this::_currencyList, emptyList())
    internal var _currencyList: List<MerchantEntity> by currencyListDelegate

    val merchants: LiveData<List<MerchantEntity>> = currencyListDelegate.liveData

    private val _payments = MutableLiveData<List<PaymentHistoryEntity>>()
    val payments: LiveData<List<PaymentHistoryEntity>> get() = _payments

    private val _statuses = MutableLiveData<List<PaymentStatusEntity>>()
    val statuses: LiveData<List<PaymentStatusEntity>> get() = _statuses

    /**
     * Emits a fresh OneShotValue on every change of reportParameters, so each selection is handled
     * once by an observer. As a MediatorLiveData, it follows its source only while it is itself
     * observed.
     */
    private val _reportChanged = MediatorLiveData<OneShotValue<Unit>>().apply {
        addSource(reportParameters) { value = OneShotValue(Unit) }
    }

    init {
        startLoading()
    }

    fun selectMerchant(entity: MerchantEntity) {
        // Assigning through the delegate updates saved state and reportParameters, which in turn
        // fires reportChanged.
        _reportParameters = _reportParameters.copy(currency = entity)
    }

    val reportChanged: LiveData<OneShotValue<Unit>> get() = _reportChanged

    fun selectPeriod(period: ReportPeriod) {
        // A period whose dates() is null keeps the current range. For example, after a one-week
        // custom range, selecting such a period keeps that week.
        val (startDate, endDate) = period.dates() ?: (_reportParameters.startPeriod to _reportParameters.endPeriod)
        _reportParameters = _reportParameters.copy(period = period, startPeriod = startDate, endPeriod = endDate)
    }

    fun selectCustomRange(startDate: Date, endDate: Date) {
        _reportParameters = _reportParameters.copy(
            period = ReportPeriod.CUSTOM, startPeriod = startDate, endPeriod = endDate
        )
    }

    fun startLoading() {
        // The loader's callbacks set LiveData values, which is allowed only on the main thread.
        launch(Dispatchers.Main) {
            paymentsLoader.awaitSettingsLoaded()
        }
    }

    /**
     * Returns true only when the merchant fetch succeeds. The chosen merchant is kept if it is
     * still in the fetched list; otherwise the first entry is taken. A failure publishes its
     * description once through errors, and Empty raises the base class event instead.
     */
    override suspend fun readLocalSettingsFlag(): Boolean {
        var isLoadLocalSettings = false

        when (val result = historyRepository.fetchMerchants()) {
            is Result.Success -> {
                withContext(Dispatchers.Main) {
                    val list = result.value
                    _currencyList = list.toList()
                    _reportParameters = _reportParameters.copy(currency = _reportParameters.currency?.takeIf {
                        list.contains(it)
                    } ?: list.first())
                    isLoadLocalSettings = true
                }
            }
            is Result.Failure -> {
                val error = result.description
                _errors.value = OneShotValue(error)
            }
            is Result.Empty -> eventLiveData.value = OneShotValue(Unit)
        }

        return isLoadLocalSettings
    }

    override suspend fun loadLocalSettings() {
        // Clears the loading flag; saveSettings sets it back to true.
        _loading.value = false
    }

    override suspend fun readNetworkSettingsFlag(): Boolean {
        val period = userPreferences.getPaymentsPeriod()

        // A stored period without dates falls back to the current moment as both start and end.
        val (startDate, endDate) = period.dates()
            ?: (Date().let { Pair(it, it) })

        val currency = userPreferences.getMerchant()
        if (currency != null) {
            // A stored merchant replaces the merchant list with that single entry, until a
            // successful merchant fetch overwrites it.
            _currencyList = listOf(currency)
        }

        // A merchant already chosen wins over the stored one, but the period and range are always
        // replaced by the stored period.
        _reportParameters = _reportParameters.copy(
            period = period, startPeriod = startDate, endPeriod = endDate,
            currency = _reportParameters.currency ?: currency
        )

        // The stored defaults are applied once; later loads keep the period and merchant chosen
        // since, also when no merchant is stored.
        return true
    }

    override suspend fun loadNetworkSettings() {
        // The !! relies on reportParameters having a value, which the saved state default supplies
        // from construction.
        val params = reportParameters.value!!
        when (val result = historyRepository.fetchPaymentHistory(params)) {
            is Result.Success -> {
                withContext(Dispatchers.Main) {
                    val history = result.value
                    // postValue queues the update for the main thread, even though this block
                    // already runs there.
                    _payments.postValue(history.payments)
                    _statuses.postValue(history.statuses)
                }
            }
            is Result.Failure -> {
                val error = result.description
                _errors.value = OneShotValue(error)
            }
            is Result.Empty -> eventLiveData.value = OneShotValue(Unit)
        }
    }

    override suspend fun saveSettings() {
        _loading.value = true
    }

    data class HistoryPaymentsParams(
        val period: ReportPeriod,
        val startPeriod: Date,
        val endPeriod: Date,
        val currency: MerchantEntity?
    ) : Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them: period name, start millis,
         * end millis, then merchant. valueOf throws for a name that is not a ReportPeriod
         * constant.
         */
        constructor(parcel: Parcel) : this(
            ReportPeriod.valueOf(parcel.readString()!!),
            Date(parcel.readLong()),
            Date(parcel.readLong()), parcel.readParcelable(MerchantEntity::class.java.classLoader)
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(period.name)
            parcel.writeLong(startPeriod.time)
            parcel.writeLong(endPeriod.time)
            // The merchant may be null; readParcelable then gives back null for the nullable
            // currency.
            parcel.writeParcelable(currency, flags)
        }

        companion object CREATOR : Parcelable.Creator<HistoryPaymentsParams> {
            override fun createFromParcel(parcel: Parcel): HistoryPaymentsParams {
                return HistoryPaymentsParams(parcel)
            }

            override fun newArray(size: Int): Array<HistoryPaymentsParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Fixed list of periods exposed to the view in this order, with CUSTOM first.
     */
    val periods: List<ReportPeriod> = listOf(
        ReportPeriod.CUSTOM,
        ReportPeriod.TODAY, ReportPeriod.YESTERDAY,
        ReportPeriod.CURRENT_MONTH, ReportPeriod.PREV_MONTH,
        ReportPeriod.CURRENT_YEAR, ReportPeriod.PREV_YEAR
    )
}
