/*
 * Drives a promo-code screen: it loads the merchants, affiliate sites and campaigns a user may
 * pick from, keeps the current pick, asks the repository for a promo code for that pick and loads
 * the promo code item list. Loading is handed to a SettingsLoadTracker that gets this view model
 * as its SettingsSource. The overridden hooks fill the lists and the Params selection from
 * fetchBalance and from values cached in ReportsSettingsRepository, and they switch the loading
 * flag. Selection methods replace the immutable Params with copies, and the offered campaign list
 * is narrowed to campaigns whose MI matches the chosen currency's v. Network calls run off the
 * main thread and report through postValue.
 */
package com.dordenex.app.view.main.promocodes

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.data.ApiRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.net.Result2 as Result
import com.dordenex.app.net.dto.PromoCodeRequest
import com.dordenex.app.net.entities.AffiliateSiteEntity
import com.dordenex.app.net.entities.CampaignEntity
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.net.entities.PromoCodeEntity
import com.dordenex.app.settings.SettingsLoadTracker
import com.dordenex.app.settings.SettingsLoadTracker.SettingsSource
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements SettingsSource so the tracker created below can call back into the read, load and
 * save hooks overridden further down.
 */
class PromoCodesViewModel @Inject constructor(
    private val repository: ApiRepository,
    private val userSession: ReportsSettingsRepository,
    errorLogger: ErrorLogger,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle, errorLogger), SettingsSource {

    /**
     * Receives this view model as its settings source and shares the same SavedStateHandle.
     */
    private val settingsLoadTracker = SettingsLoadTracker(this, false, savedStateHandle)
    private val loadingLiveData = MutableLiveData(false)
    /**
     * Campaigns grouped by MI, filled by readLocalSettingsFlag and looked up by selectMerchant
     * with the chosen currency's v; a key with no entry yields an empty list through orEmpty.
     */
    internal var campaignsForCurrenciesId: Map<Int, List<CampaignEntity>> by createSavedStateLiveData(
        this::campaignsForCurrenciesId,
        emptyMap()
    )
    /**
     * Each holder supplies both the read-only LiveData shown to observers and the delegate behind
     * the internal property; the same pattern repeats for currencies, sites and the current
     * selection.
     */
    private val campaignsState = createSavedStateLiveData(this::_campaigns, emptyList())
    val campaignsLiveData: LiveData<List<CampaignEntity>> = campaignsState.liveData
    internal var _campaigns: List<CampaignEntity> by campaignsState
    private val currenciesState = createSavedStateLiveData(this::_currencies, emptyList())
    val currencies: LiveData<List<MerchantEntity>> = currenciesState.liveData
    internal var _currencies: List<MerchantEntity> by currenciesState
    private val sitesState = createSavedStateLiveData(this::_sites, emptyList())
    val affiliateSites: LiveData<List<AffiliateSiteEntity>> = sitesState.liveData
    internal var _sites: List<AffiliateSiteEntity> by sitesState
    /**
     * Starts with nothing selected; each later change replaces the whole Params through copy or a
     * new instance.
     */
    private val currentSettingsState = createSavedStateLiveData(this::_currentSettings, Params(null, null, null))
    val currentSettings: LiveData<Params> = currentSettingsState.liveData
    internal var _currentSettings: Params by currentSettingsState
    private val promoCodeItems = MutableLiveData<List<PromoCodeEntity>>()
    private val serverExceptions = MutableLiveData<OneShotValue<String>>()
    private val promoCodeLiveData = MutableLiveData<OneShotValue<String>>()

    init {
        // init comes after every property, so the tracker and all LiveData exist before initData
        // starts the load.
        initData()
    }

    fun getPromoCodeItems(): LiveData<List<PromoCodeEntity>> {
        return promoCodeItems
    }

    fun getErrorEvent(): LiveData<OneShotValue<String>> {
        return serverExceptions
    }

    fun getLoading(): LiveData<Boolean> {
        return loadingLiveData
    }

    fun getPromoCodeLiveData(): LiveData<OneShotValue<String>> {
        return promoCodeLiveData
    }

    fun selectCampaign(campaign: CampaignEntity) {
        _currentSettings = _currentSettings.copy(campaign = campaign)
    }

    fun selectMerchant(merchant: MerchantEntity) {
        _currentSettings = _currentSettings.copy(currency = merchant)
        // Example: with campaignsForCurrenciesId = {5: [A, B], 7: [C]} and C selected, picking a
        // merchant whose v is 5 offers [A, B] and replaces C (MI 7) with A; a v with no entry
        // leaves the list empty and the campaign null.
        val currentCurrencyId = _currentSettings.currency?.v
        // The offered campaign list changes here; the selected campaign in _currentSettings is
        // kept only if it belongs to the new currency, otherwise the first offered one is used.
        _campaigns = if (currentCurrencyId != null) {
            campaignsForCurrenciesId[currentCurrencyId].orEmpty()
        } else {
            emptyList()
        }
        _currentSettings = _currentSettings.copy(
            campaign = _currentSettings.campaign?.takeIf { it.MI == currentCurrencyId }
                ?: _campaigns.firstOrNull()
        )
    }

    fun submitPromoCode() {
        // Uses value rather than postValue, so this must be called on the main thread; the loading
        // flag is set before the coroutine starts.
        loadingLiveData.value = true
        launch(Dispatchers.Default) {
            // Selections that are still null are sent as null ids in the request.
            val result = repository.fetchProfile(
                PromoCodeRequest(
                    siteId = _currentSettings.site?.agentId,
                    merchantId = _currentSettings.currency?.v,
                    campaignId = _currentSettings.campaign?.I
                )
            )
            when (result) {
                is Result.Success -> {
                    // The item list is reloaded first, so its new value is posted before the
                    // issued code; each branch below clears the loading flag.
                    loadNetworkSettings()
                    promoCodeLiveData.postValue(OneShotValue(result.value.promoCode))
                    loadingLiveData.postValue(false)
                }
                is Result.Failure -> {
                    result.reason
                    serverExceptions.postValue(OneShotValue(result.description))
                    loadingLiveData.postValue(false)
                }
                is Result.Empty -> {
                    // An Empty result posts to eventLiveData from the base class instead of the
                    // error event.
                    eventLiveData.postValue(OneShotValue(Unit))
                    loadingLiveData.postValue(false)
                }
            }
        }
    }

    fun initData() {
        // The tracker stores its load flags in LiveData, which may be set only on the main thread.
        launch(Dispatchers.Main) {
            settingsLoadTracker.awaitSettingsLoaded()
        }
    }

    fun selectAffiliateSite(site: AffiliateSiteEntity) {
        _currentSettings = _currentSettings.copy(site = site)
    }

    override suspend fun readLocalSettingsFlag(): Boolean {
        // Returns true only on Success; Empty and Failure post their event and return false, as
        // does any other Result.
        when (val result = repository.fetchBalance()) {
            is Result.Empty -> {
                eventLiveData.postValue(OneShotValue(Unit))
                return false
            }
            is Result.Success -> {
                withContext(Dispatchers.Main) {
                    // Example: campaigns with MI 1, 1 and 2 become {1: [two campaigns], 2: [one
                    // campaign]}.
                    campaignsForCurrenciesId = result.value.campaigns.groupBy { it.MI }
                    // An existing currency choice wins; otherwise the first fetched currency's v
                    // picks the offered campaigns, matching the currency filled in below.
                    val idCurrent = _currentSettings.currency?.v
                        ?: result.value.currencies.firstOrNull()?.v
                    _campaigns = if (idCurrent == null) emptyList()
                    else campaignsForCurrenciesId[idCurrent].orEmpty()
                    _sites = result.value.sites
                    _currencies = result.value.currencies
                    // Only null parts of the selection are filled with first items, so a campaign
                    // already selected is kept even if its MI differs from the currency's v.
                    _currentSettings = _currentSettings.copy(
                        currency = _currentSettings.currency
                            ?: result.value.currencies.firstOrNull(),
                        site = _currentSettings.site
                            ?: result.value.sites.firstOrNull(),
                        campaign = _currentSettings.campaign
                            ?: _campaigns.firstOrNull()
                    )
                }
                return true
            }
            is Result.Failure -> {
                result.reason
                serverExceptions.postValue(OneShotValue(result.description))
                return false
            }
            else -> return false
        }
    }

    override suspend fun loadLocalSettings() {
        // The local step only clears the loading indicator; saveSettings sets it again.
        loadingLiveData.postValue(false)
    }

    override suspend fun readNetworkSettingsFlag(): Boolean {
        // The three cached values are read before switching to the main thread, which then only
        // applies them.
        val cachedSite = userSession.getAffiliateSite()
        val cachedCampaign = userSession.getCampaign()
        val cachedCurrency = userSession.getMerchant()
        withContext(Dispatchers.Main) {
            if (cachedSite != null) {
                _sites = listOf(cachedSite)
            }
            if (cachedCurrency != null) {
                _currencies = listOf(cachedCurrency)
            }
            // A cached campaign is applied only when the cached currency exists and its v equals
            // the campaign's MI; otherwise the campaign list is left unchanged.
            val selectedCampaign = cachedCampaign.takeIf {
                cachedCurrency?.v != null && it?.MI == cachedCurrency.v
            }
            selectedCampaign?.let {
                _campaigns = listOf(it)
            }
            // Cached values replace the selections; an absent one keeps the selection made after
            // fetchBalance.
            _currentSettings = Params(
                currency = cachedCurrency ?: _currentSettings.currency,
                site = cachedSite ?: _currentSettings.site,
                campaign = selectedCampaign ?: _currentSettings.campaign
            )
        }
        // True needs all three cached values to be non-null, even when the cached campaign was not
        // applied because its MI differed.
        return cachedSite != null && cachedCampaign != null && cachedCurrency != null
    }

    override suspend fun loadNetworkSettings() {
        // Success replaces the item list but leaves the loading flag alone; submitPromoCode clears
        // it after this returns.
        val result = repository.fetchItems()
        when (result) {
            is Result.Success -> promoCodeItems.postValue(result.value)
            is Result.Failure -> {
                result.reason
                serverExceptions.postValue(OneShotValue(result.description))
            }
            is Result.Empty -> {
                eventLiveData.postValue(OneShotValue(Unit))
            }
        }
    }

    override suspend fun saveSettings() {
        // Uses postValue, so the flag can be set from whatever thread the tracker calls this on.
        loadingLiveData.postValue(true)
    }

    data class Params(
        val currency: MerchantEntity?,
        val site: AffiliateSiteEntity?,
        val campaign: CampaignEntity?
    ) : Parcelable {

        /**
         * Reads in the order writeToParcel writes, currency, site and campaign; changing one order
         * without the other would mix up the fields.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(MerchantEntity::class.java.classLoader),
            parcel.readParcelable(AffiliateSiteEntity::class.java.classLoader),
            parcel.readParcelable(CampaignEntity::class.java.classLoader)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(currency, flags)
            parcel.writeParcelable(site, flags)
            parcel.writeParcelable(campaign, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so the companion is exposed as the static CREATOR field that Android's
         * Parcelable lookup needs.
         */
        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(parcel)
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }

}
