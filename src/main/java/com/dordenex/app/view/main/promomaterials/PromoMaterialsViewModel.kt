package com.dordenex.app.view.main.promomaterials

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.data.PromoReportRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.pair.ListWithFallback
import com.dordenex.app.net.Result2 as Result
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.report.PromoReport
import com.dordenex.app.settings.SettingsLoadTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import javax.inject.Inject

class PromoMaterialsViewModel @Inject constructor(
	private val repository: PromoReportRepository,
	private val filterStore: ReportsSettingsRepository,
	errorLogger: ErrorLogger,
	savedStateHandle: SavedStateHandle,
) : BaseViewModel(savedStateHandle,errorLogger), SettingsLoadTracker.SettingsSource {

	private val loader = SettingsLoadTracker(source = this, savedStateHandle = savedStateHandle)
	
	private val loadingData = MutableLiveData<Boolean>(false)

	/** Whether report is currently loading */
	val loading: LiveData<Boolean> get() = loadingData

	/** Report period options for reports */
	val reportPeriods = listOf(
		ReportPeriod.CUSTOM,
		ReportPeriod.TODAY,
		ReportPeriod.YESTERDAY,
		ReportPeriod.CURRENT_MONTH,
		ReportPeriod.PREV_MONTH,
		ReportPeriod.CURRENT_YEAR,
		ReportPeriod.PREV_YEAR
	)

	/** User currencies available on server */
	private val availableCurrencies = createSavedStateLiveData(this::_availableCurrencies, emptyList<ItemEntity>())

	/** User currencies available on server */
	private var _availableCurrencies: List<ItemEntity> by availableCurrencies

	/** List of currencies on the server to choose from */
	val currencies = availableCurrencies.liveData

	/** User sites available on server */
	private val availableSites = createSavedStateLiveData(this::_availableSites, emptyList<ItemEntity>())

	/** User sites available on server */
	private var _availableSites: List<ItemEntity> by availableSites

	/** List of sites on the server to choose from */
	val sites = availableSites.liveData

	/** User promo types available on server */
	private val availablePromoTypes = createSavedStateLiveData(this::_availablePromoTypes, emptyList<ItemEntity>())

	/** User promo types available on server */
	private var _availablePromoTypes: List<ItemEntity> by availablePromoTypes

	/** List of promo types on the server to choose from */
	val promoTypes = availablePromoTypes.liveData

	/** Parameters for the report, to pass to repository for fetching */
	data class PromoMaterialsReportParams (
		val period: ReportPeriod,
		val startPeriod: Date,
		val endPeriod: Date,
		val currency: ItemEntity?,
		val site: ItemEntity?,
		val promo: String,
		val subId: String,
		val promoType: ItemEntity?
	) : Parcelable {

		/**
		 * Fields are read in exactly the order writeToParcel writes them; changing either side
		 * alone shifts every later field. Null strings become empty, since promo and subId are
		 * non-null.
		 */
		constructor(parcel: Parcel) : this(
			parcel.readSerializable() as ReportPeriod,
			Date(parcel.readLong()),
			Date(parcel.readLong()),
			parcel.readParcelable(ItemEntity::class.java.classLoader),
			parcel.readParcelable(ItemEntity::class.java.classLoader),
			parcel.readString() ?: "",
			parcel.readString() ?: "",
			parcel.readParcelable(ItemEntity::class.java.classLoader)
		)

		/**
		 * Dates are written as epoch milliseconds, and the nullable entities go through
		 * writeParcelable, so a null filter survives the round trip.
		 */
		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeSerializable(period)
			parcel.writeLong(startPeriod.time)
			parcel.writeLong(endPeriod.time)
			parcel.writeParcelable(currency, flags)
			parcel.writeParcelable(site, flags)
			parcel.writeString(promo)
			parcel.writeString(subId)
			parcel.writeParcelable(promoType, flags)
		}

		/**
		 * Zero means the parcel carries no file descriptors.
		 */
		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<PromoMaterialsReportParams> {
			override fun createFromParcel(parcel: Parcel): PromoMaterialsReportParams {
				return PromoMaterialsReportParams(parcel)
			}

			override fun newArray(size: Int): Array<PromoMaterialsReportParams?> {
				return arrayOfNulls(size)
			}
		}
	}

	/** Parameters to build promo materials report */
	private val reportParameters = createSavedStateLiveData(
		this::_reportParameters,
		ReportPeriod.CURRENT_MONTH.let { period ->
			val (startPeriod, endPeriod) = period.dates()!!
			// dates() is force-unwrapped here, so CURRENT_MONTH must always yield a start and end
			// pair, or construction throws.
			PromoMaterialsReportParams(period,
				startPeriod = startPeriod,
				endPeriod = endPeriod,
				currency = null,
				site = null,
				promo = "",
				subId = "",
				promoType = null
			)
		}
	)

	/** Parameters to build promo materials report */
	private var _reportParameters: PromoMaterialsReportParams by reportParameters

	/** Report parameters exposed for UI */
	val reportParams = reportParameters.liveData

	/** Events to be consumed by the UI */
	private val errorsData = MutableLiveData<OneShotValue<String>>()
	val errors: LiveData<OneShotValue<String>> get() = errorsData

	/** Loaded promo materials report */
	private val reportEventsData = MutableLiveData<ListWithFallback<PromoReport>>()
	val reportEvents: LiveData<ListWithFallback<PromoReport>> get() = reportEventsData

	init {
		loadInitialData()
	}

	/////////////
	// Intents //
	/////////////

	/**
	 * Sets currency for PromoMaterials report
	 *
	 * @param currency currency for searching
	 */
	fun setCurrency(currency: ItemEntity) {
		_reportParameters = _reportParameters.copy(currency = currency)
	}

	/**
	 * Sets period dates for internal parameters
	 *
	 * @param period type of period to build report
	 */
	fun setPeriod(period: ReportPeriod) {
		// A period that yields no dates keeps the current start and end, so switching to it leaves
		// the range as it was.
		val dates = period.dates() ?: Pair(_reportParameters.startPeriod, _reportParameters.endPeriod)
		_reportParameters = _reportParameters.copy(period = period,
			startPeriod = dates.first,
			endPeriod = dates.second)
	}

	/**
	 * Sets custom period dates for internal parameters
	 *
	 * @param startDate		- starting date of period
	 * @param endDate		- ending date of period
	 */
	fun setCustomPeriod(startDate: Date, endDate: Date) {
		_reportParameters = _reportParameters.copy(period = ReportPeriod.CUSTOM,
			startPeriod = startDate,
			endPeriod = endDate)
	}

	/**
	 * Sets promo filter text to seek
	 *
	 * @param promo promo text
	 */
	fun setPromo(promo: String) {
		_reportParameters = _reportParameters.copy(promo = promo)
	}

	/**
	 * Sets promo type filter to build report
	 *
	 * @param promoType promo type item
	 */
	fun setPromoType(promoType: ItemEntity) {
		_reportParameters = _reportParameters.copy(promoType = promoType)
	}

	/**
	 * Sets site filter to seek
	 *
	 * @param site site item
	 */
	fun setSite(site: ItemEntity) {
		_reportParameters = _reportParameters.copy(site = site)
	}

	/**
	 * Sets subId filter text to seek
	 *
	 * @param subId subId text
	 */
	fun setSubId(subId: String) {
		_reportParameters = _reportParameters.copy(subId = subId)
	}

	//////////////////
	// Data loading //
	//////////////////

	/**
	 * Loads initial data
	 */
	fun loadInitialData() {
		// Settings loading runs off the main thread. Parameter and list updates switch back to
		// Main inside each step.
		launch(Dispatchers.Default) {
			loader.awaitSettingsLoaded()
		}
	}
	
	override suspend fun loadLocalSettings() {
		loadingData.postValue(false)
	}
	
	/**
	 * Returns true only when the summary request succeeds. Failure and Empty leave every selection
	 * unchanged.
	 */
	override suspend fun readLocalSettingsFlag(): Boolean {
		var success = false
		
		// Get promo materials reports data from server
		when (val result = repository.fetchReportSummary()) {
			is Result.Success -> {
				withContext(Dispatchers.Main) {
					// Initialize internal parameters with fetched data

					val currencies = result.value.currencies?.toList() ?: emptyList()
					_availableCurrencies = currencies

					val sites = result.value.sites?.toList() ?: emptyList()
					_availableSites = sites

					val promoTypes = result.value.medias?.toList() ?: emptyList()
					_availablePromoTypes = promoTypes
					
					val oldCurrency = _reportParameters.currency
					// A previous selection is kept only if the fetched list still contains it.
					// Otherwise the first fetched item is used, or null when the list is missing
					// or empty.
					val currency = if (oldCurrency != null && result.value.currencies?.contains(oldCurrency) == true) {
						oldCurrency
					} else {
						result.value.currencies?.firstOrNull()
					}

					val oldSite = _reportParameters.site
					val site = if (oldSite != null && result.value.sites?.contains(oldSite) == true) {
						oldSite
					} else {
						result.value.sites?.firstOrNull()
					}
					
					val oldPromoType = _reportParameters.promoType
					val promoType = if (oldPromoType != null && result.value.medias?.contains(oldPromoType) == true) {
						oldPromoType
					} else {
						result.value.medias?.firstOrNull()
					}
					
					// All three selections are written in one copy, so observers of reportParams
					// see one combined update.
					_reportParameters = _reportParameters.copy(
						currency = currency,
						site = site,
						promoType = promoType,
					)
					success = true
				}
			}

			is Result.Failure -> {
				errorsData.postValue(OneShotValue(result.description))
			}

			is Result.Empty -> {
				eventLiveData.postValue(OneShotValue(Unit))
			}
		}
		
		return success
	}
	
	/**
	 * Applied once: the result is true, though the stored merchant, promo type or site may be null.
	 */
	override suspend fun readNetworkSettingsFlag(): Boolean {
		val today = Date()
		val period = filterStore.getPromoMaterialsPeriod()
		// A period without dates falls back to a single-day range of today.
		val dates = period.dates() ?: Pair(today, today)
		
		val merchant = filterStore.getMerchantItem()
		val site = filterStore.getPromoSite()
		val promoType = filterStore.getPromoType()
		val success = (merchant != null && promoType != null)
		
		withContext(Dispatchers.Main) {
			// Initialize internal parameters with stored data
			merchant?.let {
				// The choices are narrowed to the one stored item. A null stored item leaves the
				// current list untouched.
				_availableCurrencies = listOf(it)
			}
			site?.let {
				_availableSites = listOf(it)
			}
			
			// Stored values only fill selections that are still null, so choices already in the
			// parameters win over stored ones. Period and dates are always taken from the store.
			_reportParameters = _reportParameters.copy(
				period = period,
				startPeriod = dates.first,
				endPeriod = dates.second,
				
				currency = _reportParameters.currency ?: merchant,
				site = _reportParameters.site ?: site,
				promoType = _reportParameters.promoType ?: promoType)
		}

		return true // applied once: a refresh keeps the filters chosen since
	}

	override suspend fun loadNetworkSettings() {
		// The parameters are captured once, so edits made while the request runs do not change
		// what this fetch uses.
		val params = _reportParameters
		// Available data is loaded - load report events using provided parameters
		when (val eventsResult =
			repository.fetchPromoMaterialsReport(params)
		) {
			is Result.Success -> {
				withContext(Dispatchers.Main) {
					// The value is assigned directly, which LiveData allows only on the main
					// thread, hence the Main context. The other branches use postValue instead.
					reportEventsData.value = eventsResult.value
				}
			}

			is Result.Failure -> {
				errorsData.postValue(OneShotValue(eventsResult.description))
			}

			is Result.Empty -> {
				eventLiveData.postValue(OneShotValue(Unit))
			}
		}
	}
	
	/**
	 * Raises the loading flag. loadLocalSettings is the place that clears it.
	 */
	override suspend fun saveSettings() {
		loadingData.postValue(true)
	}
}
