/*
 * Holds the current choice and the list of options for each report setting, with one pair of
 * LiveData per setting. Construction first restores each saved choice from string preferences as
 * JSON and offers it as the only option until the network answers. Period settings get a fixed
 * six-item list with CURRENT_MONTH as the default. One partner-data load then replaces the option
 * lists with the returned dictionaries and leaves the current choices as they are. The update
 * methods go the other way: each sets the choice LiveData and passes the same value to the
 * repository.
 */
package com.dordenex.app.view.main.settings.reports

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.ReportPeriod.CURRENT_MONTH
import com.dordenex.app.common.ReportPeriod.CURRENT_YEAR
import com.dordenex.app.common.ReportPeriod.PREV_MONTH
import com.dordenex.app.common.ReportPeriod.PREV_YEAR
import com.dordenex.app.common.ReportPeriod.TODAY
import com.dordenex.app.common.ReportPeriod.YESTERDAY
import com.dordenex.app.common.base.BaseViewModel
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.data.PartnerDataLoader
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.net.Result2
import com.dordenex.app.net.dto.AddSiteModel
import com.dordenex.app.net.entities.AffiliateSiteEntity
import com.dordenex.app.net.entities.CampaignEntity
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.net.entities.QuickPeriodEntity
import com.dordenex.app.net.report.MerchantQuickPeriodData
import com.dordenex.app.net.report.ReportDictionaries
import com.dordenex.app.net.report.ReportDictionaries2
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * preferences is only read, and only during init. Writes from the update methods go through
 * reportsRepository. apiService is called once per instance, from init, and gson decodes the
 * stored JSON strings.
 */
class ReportsSettingsViewModel @Inject constructor(
    private val preferences: StringProvider,
    private val reportsRepository: ReportsSettingsRepository,
    private val apiService: PartnerDataLoader,
    private val gson: Gson,
    errorLogger: ErrorLogger,
    savedState: SavedStateHandle
) :
    BaseViewModel(savedState, errorLogger) {

    /**
     * Each setting is a pair: the singular field holds the current choice and the plural field
     * holds its options. Both stay unset unless init or loadReports fills them.
     */
    val affiliateSite = MutableLiveData<AffiliateSiteEntity>()
    val affiliateSites = MutableLiveData<List<AffiliateSiteEntity>>()
    val campaign = MutableLiveData<CampaignEntity>()
    val campaigns = MutableLiveData<List<CampaignEntity>>()
    val dashboardPeriod = MutableLiveData<QuickPeriodEntity>()
    val dashboardPeriods = MutableLiveData<List<QuickPeriodEntity>>()
    /**
     * Carries the failure description from the partner-data load, wrapped in OneShotValue.
     */
    val errorEvent = MutableLiveData<OneShotValue<String>>()
    val language = MutableLiveData<ItemEntity>()
    val languages = MutableLiveData<List<ItemEntity>>()
    /**
     * Set to true when loadReports starts and back to false after any of its three outcomes.
     */
    val loading = MutableLiveData<Boolean>()
    val merchant = MutableLiveData<MerchantEntity>()
    val merchants = MutableLiveData<List<MerchantEntity>>()
    val paymentsPeriod = MutableLiveData<ReportPeriod>()
    val paymentsPeriods = MutableLiveData<List<ReportPeriod>>()
    val playersCampaign = MutableLiveData<ItemEntity>()
    val playersCampaigns = MutableLiveData<List<ItemEntity>>()
    val playersCountries = MutableLiveData<List<ItemEntity>>()
    val playersCountry = MutableLiveData<ItemEntity>()
    val playersReportsPeriod = MutableLiveData<ReportPeriod>()
    val playersReportsPeriods = MutableLiveData<List<ReportPeriod>>()
    val promoMaterialsPeriod = MutableLiveData<ReportPeriod>()
    val promoMaterialsPeriods = MutableLiveData<List<ReportPeriod>>()
    val promoSite = MutableLiveData<ItemEntity>()
    val promoSites = MutableLiveData<List<ItemEntity>>()
    val promoType = MutableLiveData<ItemEntity>()
    val promoTypes = MutableLiveData<List<ItemEntity>>()
    val reportsPeriod = MutableLiveData<ReportPeriod>()
    val reportsPeriods = MutableLiveData<List<ReportPeriod>>()
    val siteCategories = MutableLiveData<List<ItemEntity>>()
    val siteCategory = MutableLiveData<ItemEntity>()
    val subPartnersPeriod = MutableLiveData<ReportPeriod>()
    val subPartnersPeriods = MutableLiveData<List<ReportPeriod>>()
    val summaryPeriod = MutableLiveData<ReportPeriod>()
    val summaryPeriods = MutableLiveData<List<ReportPeriod>>()

    init {
        // All six period settings are given this same list instance, and it is never replaced
        // later.
        val periods = listOf(TODAY, YESTERDAY, CURRENT_MONTH, PREV_MONTH, CURRENT_YEAR, PREV_YEAR)
        // cp is reused for every key. When nothing is stored under a key, the default comes back,
        // the block is skipped and that pair stays unset.
        var cp = preferences.getStringOrDefault("SP_DEFAULT_MERCHANT", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_MERCHANT", cp)
            val merchant: MerchantEntity = gson.fromJson(cp, MerchantEntity::class.java)
            // The restored merchant is offered as the only option so the picker can show the
            // selection before the load finishes. applyMerchantsAndQuickPeriods later replaces
            // this list.
            merchants.value = listOf<MerchantEntity>(merchant)
            this.merchant.value = merchant
        }
        cp = preferences.getStringOrDefault("SP_DEFAULT_DASHBOARD_PERIOD", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_DASHBOARD_PERIOD", cp)
            val period: QuickPeriodEntity = gson.fromJson(cp, QuickPeriodEntity::class.java)
            dashboardPeriods.value = listOf<QuickPeriodEntity>(period)
            dashboardPeriod.value = period
        }
        cp = preferences.getStringOrDefault("SP_DEFAULT_VALNOVIK_SITE", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_VALNOVIK_SITE", cp)
            val site: AffiliateSiteEntity = gson.fromJson(cp, AffiliateSiteEntity::class.java)
            affiliateSites.value = listOf<AffiliateSiteEntity>(site)
            affiliateSite.value = site
        }
        cp = preferences.getStringOrDefault("SP_DEFAULT_CAMPAIGN", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_CAMPAIGN", cp)
            val campaign: CampaignEntity = gson.fromJson(cp, CampaignEntity::class.java)
            campaigns.value = listOf<CampaignEntity>(campaign)
            this.campaign.value = campaign
        }
        // Periods first get CURRENT_MONTH and are then overwritten when a stored value exists.
        // With nothing saved, subPartnersPeriod stays CURRENT_MONTH. With stored JSON, the decoded
        // ReportPeriod replaces it. The option list is always the full six.
        subPartnersPeriods.value = periods
        subPartnersPeriod.value = CURRENT_MONTH
        cp = preferences.getStringOrDefault("SP_DEFAULT_SUB_PARTNERS_PERIOD", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_SUB_PARTNERS_PERIOD", cp)
            subPartnersPeriod.value = gson.fromJson<ReportPeriod>(cp, ReportPeriod::class.java)
        }
        paymentsPeriods.value = periods
        paymentsPeriod.value = CURRENT_MONTH
        cp = preferences.getStringOrDefault("SP_DEFAULT_PAYMENTS_PERIOD", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_PAYMENTS_PERIOD", cp)
            paymentsPeriod.value = gson.fromJson<ReportPeriod>(cp, ReportPeriod::class.java)
        }
        reportsPeriods.value = periods
        reportsPeriod.value = CURRENT_MONTH
        cp = preferences.getStringOrDefault("SP_DEFAULT_REPORTS_PERIOD", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_REPORTS_PERIOD", cp)
            reportsPeriod.value = gson.fromJson<ReportPeriod>(cp, ReportPeriod::class.java)
        }
        // Category, language, promo type, promo site and the two players filters follow the
        // merchant pattern: the restored item becomes the sole option until loadReports supplies
        // the real lists.
        cp = preferences.getStringOrDefault("SP_DEFAULT_SITE_CATEGORY", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_SITE_CATEGORY", cp)
            val category: ItemEntity = gson.fromJson(cp, ItemEntity::class.java)
            siteCategories.value = listOf<ItemEntity>(category)
            siteCategory.value = category
        }

        cp = preferences.getStringOrDefault("SP_DEFAULT_LANGUAGE", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_LANGUAGE", cp)
            val language: ItemEntity = gson.fromJson(cp, ItemEntity::class.java)
            languages.value = listOf<ItemEntity>(language)
            this.language.value = language
        }
        promoMaterialsPeriods.value = periods
        promoMaterialsPeriod.value = CURRENT_MONTH
        cp = preferences.getStringOrDefault("SP_DEFAULT_PROMO_MATERIALS_PERIOD", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_PROMO_MATERIALS_PERIOD", cp)
            promoMaterialsPeriod.value = gson.fromJson<ReportPeriod>(cp, ReportPeriod::class.java)
        }
        cp = preferences.getStringOrDefault("SP_DEFAULT_PROMO_MATERIALS_PROMO_TYPE", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_PROMO_MATERIALS_PROMO_TYPE", cp)
            val promoType: ItemEntity = gson.fromJson(cp, ItemEntity::class.java)
            promoTypes.value = listOf<ItemEntity>(promoType)
            this.promoType.value = promoType
        }
        cp = preferences.getStringOrDefault("SP_DEFAULT_PROMO_MATERIALS_SITE", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_PROMO_MATERIALS_SITE", cp)
            val promoSite: ItemEntity = gson.fromJson(cp, ItemEntity::class.java)
            promoSites.value = listOf<ItemEntity>(promoSite)
            this.promoSite.value = promoSite
        }
        playersReportsPeriods.value = periods
        playersReportsPeriod.value = CURRENT_MONTH
        cp = preferences.getStringOrDefault("SP_DEFAULT_PLAYERS_REPORTS_PERIOD", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_PLAYERS_REPORTS_PERIOD", cp)
            playersReportsPeriod.value = gson.fromJson<ReportPeriod>(cp, ReportPeriod::class.java)
        }
        cp = preferences.getStringOrDefault("SP_DEFAULT_PALYERS_REPORTS_CAMPAIGN", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_PALYERS_REPORTS_CAMPAIGN", cp)
            val playersCampaign: ItemEntity =
                gson.fromJson(cp, ItemEntity::class.java)
            playersCampaigns.value = listOf<ItemEntity>(playersCampaign)
            this.playersCampaign.value = playersCampaign
        }
        cp = preferences.getStringOrDefault("SP_DEFAULT_PALYERS_REPORTS_COUNTRY", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_PALYERS_REPORTS_COUNTRY", cp)
            val playersCountry: ItemEntity =
                gson.fromJson(cp, ItemEntity::class.java)
            playersCountries.value = listOf<ItemEntity>(playersCountry)
            this.playersCountry.value = playersCountry
        }
        summaryPeriods.value = periods
        summaryPeriod.value = CURRENT_MONTH
        cp = preferences.getStringOrDefault("SP_DEFAULT_SUMMARY_PERIOD", "")
        if (cp != "") {
            Log.d("SP_DEFAULT_SUMMARY_PERIOD", cp)
            summaryPeriod.value = gson.fromJson<ReportPeriod>(cp, ReportPeriod::class.java)
        }

        // This call comes last so the merchant and dashboard-period fallbacks in
        // applyMerchantsAndQuickPeriods can see the selections restored above.
        loadReports()
    }

    /**
     * orEmpty turns a null dictionary field into an empty list. That empty list still replaces the
     * single item restored in init, so the options can end up empty while the selection remains
     * set.
     */
    private fun applyCampaignsAndCountries(affiliateDictionary: ReportDictionaries) {
        this.playersCampaigns.value = affiliateDictionary.campaigns.orEmpty().toList()
        this.playersCountries.value = affiliateDictionary.countries.orEmpty().toList()
    }

    /**
     * Same null handling as applyCampaignsAndCountries. A missing medias or sites field yields an
     * empty option list.
     */
    private fun applyMediasAndSites(subPartnerDictionary: ReportDictionaries2) {
        this.promoTypes.value = subPartnerDictionary.medias.orEmpty().toList()
        this.promoSites.value = subPartnerDictionary.sites.orEmpty().toList()
    }

    /**
     * A null dictionary leaves both lists as init set them. A null field inside a non-null
     * dictionary sets that list's value to null, which replaces any restored item.
     */
    private fun applyLanguagesAndCategories(addSiteDictionary: AddSiteModel?) {
        if (addSiteDictionary != null) {
            this.languages.value = addSiteDictionary.languages?.toList()
            this.siteCategories.value = addSiteDictionary.categories?.toList()
        }
    }

    /**
     * A null MD or QD falls back to a list holding only the current selection. For example, with
     * MD null and a merchant restored from preferences, merchants becomes that one merchant. With
     * nothing restored, it becomes an empty list. A null dictionary changes neither list.
     */
    private fun applyMerchantsAndQuickPeriods(reportsDictionary: MerchantQuickPeriodData?) {
        if (reportsDictionary != null) {
            this.merchants.value = reportsDictionary.MD?.toList()
                ?: ArrayList<MerchantEntity>().apply { merchant.value?.let { add(it) } }
            this.dashboardPeriods.value = reportsDictionary.QD?.toList()
                ?: ArrayList<QuickPeriodEntity>().apply { dashboardPeriod.value?.let { add(it) } }
        }
    }

    /**
     * loading is raised before the coroutine starts, so observers see it at once. Every LiveData
     * write after the call runs on Dispatchers.Main, so setValue is used throughout.
     */
    private fun loadReports() {
        loading.value = true
        launch(Dispatchers.Main) {
            when (val result = apiService.loadPartnerData()) {
                is Result2.Success -> {
                    val partnerData = result.value

                    // Merchants and quick periods are applied first. The other dictionaries are
                    // independent of each other and of the selections.
                    applyMerchantsAndQuickPeriods(partnerData.partnerDictionaries)

                    // The affiliate site and campaign options come straight from linksForm,
                    // without the fallback used for merchants.
                    partnerData.linksForm.let {
                        affiliateSites.value = it.sites.toList()
                        campaigns.value = it.campaigns.toList()
                    }

                    applyLanguagesAndCategories(partnerData.addSiteForm)
                    applyMediasAndSites(partnerData.promoReportForm)
                    applyCampaignsAndCountries(partnerData.playersReportForm)
                }
                is Result2.Failure -> {
                    // On failure no option list is touched, so each setting keeps whatever init
                    // restored.
                    errorEvent.value = OneShotValue(result.description)
                }
                is Result2.Empty -> {
                    // An empty result is reported through the base class's eventLiveData rather
                    // than errorEvent, carrying only Unit.
                    eventLiveData.value = OneShotValue(Unit)
                }
            }
            // This line sits outside the when, so loading is cleared after success, failure and
            // empty alike.
            loading.value = false
        }
    }

    /**
     * Each update method sets the LiveData before calling the repository. Observers therefore see
     * the new choice even if the repository call throws.
     */
    fun updateAffiliateSite(value: AffiliateSiteEntity) {
        affiliateSite.value = value
        reportsRepository.setAffiliateSite(value)
    }

    fun updateCampaign(value: CampaignEntity) {
        campaign.value = value
        reportsRepository.setCampaign(value)
    }

    fun updateDashboardPeriod(value: QuickPeriodEntity) {
        dashboardPeriod.value = value
        reportsRepository.setDashboardPeriod(value)
    }

    fun updateLanguage(value: ItemEntity) {
        language.value = value
        reportsRepository.setLanguage(value)
    }

    fun updateMerchant(value: MerchantEntity) {
        merchant.value = value
        reportsRepository.setMerchant(value)
    }

    fun updatePaymentsPeriod(value: ReportPeriod) {
        paymentsPeriod.value = value
        reportsRepository.setPaymentsPeriod(value)
    }

    fun updatePlayersCampaign(value: ItemEntity) {
        playersCampaign.value = value
        reportsRepository.setPlayersCampaign(value)
    }

    fun updatePlayersCountry(value: ItemEntity) {
        playersCountry.value = value
        reportsRepository.setPlayersCountry(value)
    }

    fun updatePlayersReportsPeriod(value: ReportPeriod) {
        playersReportsPeriod.value = value
        reportsRepository.setPlayersReportsPeriod(value)
    }

    /**
     * Unlike the other update methods, this one uses postValue. The new period reaches observers
     * on a later main-thread pass, while the repository receives it immediately.
     */
    fun updatePromoMaterialsPeriod(value: ReportPeriod) {
        promoMaterialsPeriod.postValue(value)
        reportsRepository.setPromoMaterialsPeriod(value)
    }

    fun updatePromoSite(value: ItemEntity) {
        promoSite.value = value
        reportsRepository.setPromoSite(value)
    }

    fun updatePromoType(value: ItemEntity) {
        promoType.value = value
        reportsRepository.setPromoType(value)
    }

    fun updateReportsPeriod(value: ReportPeriod) {
        reportsPeriod.value = value
        reportsRepository.setReportsPeriod(value)
    }

    fun updateSiteCategory(value: ItemEntity) {
        siteCategory.value = value
        reportsRepository.setSiteCategory(value)
    }

    fun updateSubPartnersPeriod(value: ReportPeriod) {
        subPartnersPeriod.value = value
        reportsRepository.setSubPartnersPeriod(value)
    }

    /**
     * The summary period is stored and exposed the same way. Its options stay the shared six-item
     * list from init, because loadReports never replaces period lists.
     */
    fun updateSummaryPeriod(value: ReportPeriod) {
        summaryPeriod.value = value
        reportsRepository.setSummaryPeriod(value)
    }
}
