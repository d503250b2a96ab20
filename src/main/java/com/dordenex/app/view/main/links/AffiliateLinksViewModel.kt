/*
 * Backs a screen that builds partner links: it loads the currencies, sites and campaigns that can
 * be chosen, keeps the user's current choice in a Params value, and sends that choice to the
 * repository to create a link. The lists and the choice live in saved-state backed properties,
 * each also exposed as LiveData, while fetched link lists, errors, the loading flag and the link
 * result are plain LiveData. The view model hands itself to a SettingsLoadTracker as its source
 * and implements the read and load hooks below. It starts the tracker's wait from init through
 * prefetchSync. Profile data fills campaignsForCurrenciesId, so a later currency change filters
 * campaigns from that map without another request.
 */
package com.dordenex.app.view.main.links

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.data.RemoteRepository
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.net.Result2
import com.dordenex.app.net.dto.PartnerLinkModelCreateParams
import com.dordenex.app.net.entities.AffiliateSiteEntity
import com.dordenex.app.net.entities.CampaignEntity
import com.dordenex.app.net.entities.ListLinkEntity
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.settings.SettingsLoadTracker
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AffiliateLinksViewModel @Inject constructor(
    private val repository: RemoteRepository,
    private val selectionStore: ReportsSettingsRepository,
    errorLogger: ErrorLogger,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle, errorLogger), SettingsLoadTracker.SettingsSource {

    /**
     * The current selection: three optional entities plus free-text page and subId, which default
     * to "".
     */
    data class Params(
        val currency: MerchantEntity?,
        val site: AffiliateSiteEntity?,
        val campaign: CampaignEntity?,
        val page: String,
        val subId: String
    ) : Parcelable {

        /**
         * Reads fields in exactly the order writeToParcel writes them; a null string read back
         * becomes "".
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(MerchantEntity::class.java.classLoader),
            parcel.readParcelable(AffiliateSiteEntity::class.java.classLoader),
            parcel.readParcelable(CampaignEntity::class.java.classLoader),
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        ) {
        }

        /**
         * The write order here must match the parcel constructor, or fields would be read into the
         * wrong slots.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(currency, flags)
            parcel.writeParcelable(site, flags)
            parcel.writeParcelable(campaign, flags)
            parcel.writeString(page)
            parcel.writeString(subId)
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "Params(currency=$currency, site=$site, campaign=$campaign, page=$page, subId=$subId)"
        }

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Params> {
                override fun createFromParcel(parcel: Parcel): Params {
                    return Params(parcel)
                }

                override fun newArray(size: Int): Array<Params?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The tracker receives this view model as its SettingsSource together with the saved state
     * handle.
     */
    private val linkSync = SettingsLoadTracker(this, false, savedStateHandle)
    /**
     * Starts false; generateLink and saveSettings raise it, and loadLocalSettings and the end of
     * generateLink clear it.
     */
    private val isLoadingLiveData = MutableLiveData<Boolean>(false)
    /**
     * Campaigns grouped by their MI value, which readLocalSettingsFlag and handleMerchantChange
     * compare with a currency's v. The object created here backs the delegated var and also
     * provides liveData for observers.
     */
    private val campaignsForCurrenciesIdState = createSavedStateLiveData(
        this::campaignsForCurrenciesId,
        emptyMap<Int, List<CampaignEntity>>()
    )

    internal var campaignsForCurrenciesId: Map<Int, List<CampaignEntity>> by campaignsForCurrenciesIdState
    private val campaignsState = createSavedStateLiveData(
        this::_campaigns,
        emptyList<CampaignEntity>()
    )

    internal var _campaigns: List<CampaignEntity> by campaignsState
    private val currenciesState = createSavedStateLiveData(
        this::_currencies,
        emptyList<MerchantEntity>()
    )

    internal var _currencies: List<MerchantEntity> by currenciesState
    private val sitesState = createSavedStateLiveData(
        this::_sites,
        emptyList<AffiliateSiteEntity>()
    )

    internal var _sites: List<AffiliateSiteEntity> by sitesState
    /**
     * The default selection has nothing chosen and empty page and subId.
     */
    private val currentSettingsState = createSavedStateLiveData(
        this::_currentSettings,
        Params(null, null, null, "", "")
    )
    internal var _currentSettings: Params by currentSettingsState

    /**
     * Filled from fetchItems, while the secondary list below comes from fetchFavoriteItems.
     */
    private val mutableCampaignList = MutableLiveData<List<ListLinkEntity>>()
    private val mutableSecondaryCampaignList = MutableLiveData<List<ListLinkEntity>>()
    private val errors = MutableLiveData<OneShotValue<String>>()
    private val linkResult = MutableLiveData<OneShotValue<String>>()

    val campaignList: LiveData<List<ListLinkEntity>>
        get() = mutableCampaignList

    val secondaryCampaignList: LiveData<List<ListLinkEntity>>
        get() = mutableSecondaryCampaignList

    val isLoading: LiveData<Boolean>
        get() = isLoadingLiveData

    /**
     * Initializers run in declaration order, so this block stays below the fields that
     * prefetchSync and the tracker use.
     */
    init {
        prefetchSync()
    }

    val campaigns: LiveData<List<CampaignEntity>>
        get() = campaignsState.liveData
    val currencies: LiveData<List<MerchantEntity>>
        get() = currenciesState.liveData
    val sites: LiveData<List<AffiliateSiteEntity>>
        get() = sitesState.liveData
    val errorsLiveData: LiveData<OneShotValue<String>>
        get() = errors
    val settings: LiveData<Params>
        get() = currentSettingsState.liveData
    val linkResultLiveData: LiveData<OneShotValue<String>>
        get() = linkResult

    /**
     * The first assignment uses LiveData.setValue, so this must be called on the main thread;
     * everything after it runs on IO and uses postValue.
     */
    fun generateLink() {
        isLoadingLiveData.value = true
        launch(Dispatchers.IO) {
            // Unselected entities are sent as null ids.
            val result = repository.fetchDetails(
                PartnerLinkModelCreateParams(
                    siteID = _currentSettings.site?.agentId,
                    currencyId = _currentSettings.currency?.v,
                    campaignId = _currentSettings.campaign?.I,
                    subId = _currentSettings.subId,
                    page = _currentSettings.page
                )
            )
            when (result) {
                is Result2.Success -> {
                    // The link lists are refreshed first, and the link is posted only after both
                    // fetches finish; a null success value posts no link and no error.
                    loadNetworkSettings()
                    result.value?.let { linkResult.postValue(OneShotValue(it.link)) }
                }

                is Result2.Failure -> {
                    errors.postValue(OneShotValue(result.description))
                }

                is Result2.Empty -> {
                    eventLiveData.postValue(OneShotValue(Unit))
                }
            }
            // Reached after each of the three branches, so loading ends on success, failure or
            // empty.
            isLoadingLiveData.postValue(false)
        }
    }

    /**
     * Returns true only for a successful fetch with a non-null value; failure, empty or a null
     * value leaves it false. State writes happen on the main thread.
     */
    override suspend fun readLocalSettingsFlag(): Boolean {
        var didLoad = false
        when (val result = repository.fetchProfile()) {
            is Result2.Success -> withContext(Dispatchers.Main) {
                val value = result.value ?: return@withContext
                val campaignsByCurrencyId = value.campaigns
                    .groupBy { it.MI }

                campaignsForCurrenciesId = campaignsByCurrencyId

                // An already chosen currency wins over the first fetched one. For example,
                // campaigns with MI 1, 1 and 2 give {1: [a, b], 2: [c]}; with no currency chosen
                // and a first currency whose v is 2, the campaigns become [c] and c is selected.
                val selectableCurrencyId = _currentSettings.currency?.v
                    ?: value.currencies.firstOrNull()?.v
                _campaigns = selectableCurrencyId
                    ?.let { campaignsForCurrenciesId[it] }
                    ?: emptyList()
                _sites = value.sites
                _currencies = value.currencies

                // Only empty fields are filled, so an existing site, currency or campaign is kept.
                _currentSettings = _currentSettings.copy(
                    currency = _currentSettings.currency ?: value.currencies.firstOrNull(),
                    site = _currentSettings.site ?: value.sites.firstOrNull(),
                    campaign = _currentSettings.campaign ?: _campaigns.firstOrNull()
                )
                didLoad = true
            }

            is Result2.Failure -> errors.postValue(OneShotValue(result.description))
            is Result2.Empty -> eventLiveData.postValue(OneShotValue(Unit))
        }
        return didLoad
    }

    /**
     * For example, if the selected campaign has MI 1 and the new merchant has v 2, the campaign
     * becomes the first entry of map[2], or null when the map has no key 2.
     */
    fun handleMerchantChange(entity: MerchantEntity) {
        _currentSettings = _currentSettings.copy(
            currency = entity
        )
        // Here currency has just been set to entity, so this looks up entity.v.
        _campaigns = _currentSettings.currency?.v?.let {
            campaignsForCurrenciesId[it]
        } ?: emptyList()
        _currentSettings = _currentSettings.copy(
            campaign = _currentSettings.campaign?.takeIf { it.MI == entity.v }
                ?: _campaigns.firstOrNull()
        )
    }

    fun handleCampaignChange(entity: CampaignEntity) {
        Log.d("AffiliateLinksViewModel", "handleCampaignChange " + entity)
        _currentSettings = _currentSettings.copy(
            campaign = entity
        )
    }

    /**
     * Each setter below replaces the whole Params, so settings observers receive the new value.
     */
    fun selectSite(site: AffiliateSiteEntity) {
        _currentSettings = _currentSettings.copy(site = site)
    }

    fun setPage(page: String) {
        _currentSettings = _currentSettings.copy(page = page)
    }

    fun setSubId(subId: String) {
        _currentSettings = _currentSettings.copy(subId = subId)
    }

    /**
     * This hook and saveSettings only change the loading flag.
     */
    override suspend fun loadLocalSettings() {
        isLoadingLiveData.postValue(false)
    }

    /**
     * Each call launches another coroutine that waits on the same tracker.
     */
    fun prefetchSync() {
        // The tracker stores its load flags in LiveData, which may be set only on the main thread.
        launch(Dispatchers.Main) {
            linkSync.awaitSettingsLoaded()
        }
    }

    /**
     * The three persisted values are read on the caller's dispatcher before the switch to the main
     * thread.
     */
    override suspend fun readNetworkSettingsFlag(): Boolean {
        val persistedSite = selectionStore.getAffiliateSite()
        val persistedCampaign = selectionStore.getCampaign()
        val persistedMerchant = selectionStore.getMerchant()
        withContext(Dispatchers.Main) {
            persistedSite?.let { _sites = listOf(it) }
            // Only the persisted currency is offered.
            persistedMerchant?.let { merchant ->
                _currencies = listOf(merchant)
            }
            // The persisted campaign is offered only when it belongs to the
            // persisted currency.
            persistedCampaign?.let { campaign ->
                val currencyId = persistedMerchant?.v
                if (currencyId != null && campaign.MI == currencyId) {
                    _campaigns = listOf(campaign)
                }
            }
            // Persisted values replace the selection, an absent one keeps it; page and subId are
            // reset to "".
            _currentSettings = Params(
                currency = persistedMerchant ?: _currentSettings.currency,
                site = persistedSite ?: _currentSettings.site,
                campaign = persistedCampaign?.takeIf { campaign ->
                    persistedMerchant?.v == campaign.MI
                } ?: _currentSettings.campaign,
                page = "",
                subId = ""
            )
        }
        // True only when all three persisted values exist; any absent one yields false even though
        // the others were applied.
        return persistedSite != null &&
            persistedCampaign != null &&
            persistedMerchant != null
    }

    /**
     * The two requests run one after the other and are handled independently, so a failure of the
     * first does not skip the second, and both can post errors. Because postValue coalesces, the
     * second error may replace the first before an observer sees it.
     */
    override suspend fun loadNetworkSettings() {
        when (val campaignsResult = repository.fetchItems()) {
            is Result2.Success -> {
                mutableCampaignList.postValue(campaignsResult.value)
            }

            is Result2.Failure -> {
                errors.postValue(OneShotValue(campaignsResult.description))
            }

            is Result2.Empty -> {
                eventLiveData.postValue(OneShotValue(Unit))
            }
        }

        when (val campaignsResult = repository.fetchFavoriteItems()) {
            is Result2.Success -> {
                mutableSecondaryCampaignList.postValue(campaignsResult.value)
            }

            is Result2.Failure -> {
                errors.postValue(OneShotValue(campaignsResult.description))
            }

            is Result2.Empty -> {
                eventLiveData.postValue(OneShotValue(Unit))
            }
        }
    }

    /**
     * Raises the loading flag; loadLocalSettings is the hook that clears it.
     */
    override suspend fun saveSettings() {
        isLoadingLiveData.postValue(true)
    }
}
