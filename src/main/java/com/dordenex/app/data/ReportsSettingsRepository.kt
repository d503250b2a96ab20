/*
 * Holds the user's chosen report filters (periods, merchant, affiliate site, campaign, language
 * and per-report picks) in memory and mirrors each one into SharedPreferences as JSON. The init
 * block loads every value once at construction. Period fields fall back to
 * ReportPeriod.CURRENT_MONTH and the rest to null, and the ItemEntity forms of the merchant and
 * affiliate site are derived there. After that, getters only return the in-memory fields. Each
 * setter first edits preferences and then updates its field, so values are never read back from
 * storage during the object's lifetime. Passing null to a nullable setter removes the stored key
 * instead of writing JSON.
 */
package com.dordenex.app.data

import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.dordenex.app.common.ErrorLogger
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.utils.StringProvider
import com.dordenex.app.di.qualifiers.sharedprefs.DefaultSharedPrefs
import com.dordenex.app.net.dto.AddSiteModel
import com.dordenex.app.net.entities.AffiliateSiteEntity
import com.dordenex.app.net.entities.CampaignEntity
import com.dordenex.app.net.entities.ItemEntity
import com.dordenex.app.net.entities.MerchantEntity
import com.dordenex.app.net.entities.QuickPeriodEntity
import com.dordenex.app.net.report.AffiliateCatalog
import com.dordenex.app.net.report.MerchantQuickPeriodData
import com.dordenex.app.net.report.ReportDictionaries
import com.dordenex.app.net.report.ReportDictionaries2
import javax.inject.Inject

class ReportsSettingsRepository @Inject constructor(
    @DefaultSharedPrefs
    private val prefs: SharedPreferences,
    gson: Gson,
    stringProvider: StringProvider,
    codeChecker: CodeChecker,
    errorLogger: ErrorLogger
) : BaseNetworkRepository(gson, stringProvider, codeChecker, errorLogger) {

    /**
     * Plain holder that bundles five dictionary and form payloads into one read-only value; no
     * member of this repository builds or reads it.
     */
    class Dependencies(
        val partnerDictionaries: MerchantQuickPeriodData,
        val linksForm: AffiliateCatalog,
        val addSiteForm: AddSiteModel,
        val promoReportForm: ReportDictionaries2,
        val playersReportForm: ReportDictionaries
    )

    /**
     * Evaluated by lazy on first access, then cached. A setLanguage call made after that first
     * access does not change the Boolean already returned.
     */
    val hasDefaultLanguage by lazy { hasKey(KEY_LANGUAGE) }

    /**
     * Yields null in three cases: the key is absent, the stored text fails to parse as type
     * (logged under TAG with the key name), or the JSON is the literal null. Callers treat all
     * three the same way and apply their own default.
     */
    private fun <T> read(key: String, type: Class<T>): T? {
        val json = prefs.getString(key, null) ?: return null
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            Log.e(TAG, "Error on read $key", e)
            null
        }
    }

    /**
     * Checks only that the key is present, not that its JSON would parse, so this can be true
     * while read for the same key returns null.
     */
    private fun hasKey(key: String): Boolean = prefs.contains(key)

    fun getAffiliateSite(): AffiliateSiteEntity? = affiliateSite

    /**
     * Kept in step with siteItem: both are set together in init and in setAffiliateSite.
     */
    private var affiliateSite: AffiliateSiteEntity?

    fun getSiteItem(): ItemEntity? = siteItem
    /**
     * Assigned in init from the stored affiliate site, and reassigned by setAffiliateSite.
     */
    private var siteItem: ItemEntity?

    fun getCampaign(): CampaignEntity? = campaign
    private var campaign: CampaignEntity?

    fun getMerchant(): MerchantEntity? = merchant

    /**
     * Kept in step with merchantItem: both are set together in init and in setMerchant.
     */
    private var merchant: MerchantEntity?

    fun getMerchantItem(): ItemEntity? = merchantItem

    /**
     * Assigned in init from the stored merchant, and reassigned by setMerchant.
     */
    private var merchantItem: ItemEntity?

    fun getDashboardPeriod(): QuickPeriodEntity? = dashboardPeriod

    /**
     * Nullable, unlike the ReportPeriod fields, because init gives it no fallback when nothing
     * readable is stored.
     */
    private var dashboardPeriod: QuickPeriodEntity?

    fun getLanguage(): ItemEntity? = language
    private var language: ItemEntity?

    fun getPaymentsPeriod(): ReportPeriod = paymentsPeriod
    /**
     * Never null: init substitutes CURRENT_MONTH, and setPaymentsPeriod accepts only non-null
     * values.
     */
    private var paymentsPeriod: ReportPeriod

    fun getReportsPeriod(): ReportPeriod = reportsPeriod
    private var reportsPeriod: ReportPeriod

    fun getPromoMaterialsPeriod(): ReportPeriod = promoMaterialsPeriod
    private var promoMaterialsPeriod: ReportPeriod

    fun getPromoType(): ItemEntity? = promoType
    private var promoType: ItemEntity?

    fun getPromoSite(): ItemEntity? = promoSite
    private var promoSite: ItemEntity?

    fun getPlayersReportsPeriod(): ReportPeriod = playersReportsPeriod
    private var playersReportsPeriod: ReportPeriod

    fun getPlayersCountry(): ItemEntity? = playersCountry
    private var playersCountry: ItemEntity?

    fun getPlayersCampaign(): ItemEntity? = playersCampaign
    private var playersCampaign: ItemEntity?

    fun getSubPartnersPeriod(): ReportPeriod = subPartnersPeriod
    private var subPartnersPeriod: ReportPeriod

    fun getSiteCategory(): ItemEntity? = siteCategory
    private var siteCategory: ItemEntity?

    fun getSummaryPeriod(): ReportPeriod = summaryPeriod
    private var summaryPeriod: ReportPeriod

    /**
     * Every property declared above without an initializer must be assigned here before
     * construction finishes. Each read goes to SharedPreferences, so building this object loads
     * all stored filters at once.
     */
    init {
        val merchantEntity = read(KEY_DASHBOARD_MERCHANT, MerchantEntity::class.java)
        // Builds the item from n and from v turned into text. For example, a merchant whose v is
        // 42 gives an ItemEntity whose second argument is the string "42".
        val reportsMerchantEntity = merchantEntity?.let { ItemEntity(it.n, it.v.toString()) }
        val affiliateSiteEntity = read(KEY_AFFILIATE_SITE, AffiliateSiteEntity::class.java)
        // Same derivation for the site: siteName, plus agentId as text, so an agentId of 7 becomes
        // "7".
        val playersReportsSiteEntity = affiliateSiteEntity?.let {
            ItemEntity(it.siteName, it.agentId.toString())
        }
        merchant = merchantEntity
        merchantItem = reportsMerchantEntity
        dashboardPeriod = read(KEY_DASHBOARD_PERIOD, QuickPeriodEntity::class.java)
        affiliateSite = affiliateSiteEntity
        siteItem = playersReportsSiteEntity
        campaign = read(KEY_CAMPAIGN, CampaignEntity::class.java)
        // A missing key, unparseable JSON or a stored JSON null each end up as CURRENT_MONTH here.
        paymentsPeriod = read(KEY_PAYMENTS_PERIOD, ReportPeriod::class.java)
            ?: ReportPeriod.CURRENT_MONTH
        reportsPeriod = read(KEY_REPORTS_PERIOD, ReportPeriod::class.java)
            ?: ReportPeriod.CURRENT_MONTH
        promoMaterialsPeriod = read(KEY_PROMO_MATERIALS_PERIOD, ReportPeriod::class.java)
            ?: ReportPeriod.CURRENT_MONTH
        promoType = read(KEY_PROMO_MATERIAL_PROMO_TYPE, ItemEntity::class.java)
        promoSite = read(KEY_PROMO_MATERIAL_SITE, ItemEntity::class.java)
        playersReportsPeriod = read(KEY_PLAYERS_REPORTS_PERIOD, ReportPeriod::class.java)
            ?: ReportPeriod.CURRENT_MONTH
        playersCountry = read(KEY_PLAYERS_REPORTS_COUNTRY, ItemEntity::class.java)
        playersCampaign = read(KEY_PLAYERS_REPORTS_CAMPAIGN, ItemEntity::class.java)
        subPartnersPeriod = read(KEY_SUB_PARTNERS_PERIOD, ReportPeriod::class.java)
            ?: ReportPeriod.CURRENT_MONTH
        siteCategory = read(KEY_SITE_CATEGORY, ItemEntity::class.java)
        language = read(KEY_LANGUAGE, ItemEntity::class.java)
        summaryPeriod = read(KEY_SUMMARY_PERIOD, ReportPeriod::class.java)
            ?: ReportPeriod.CURRENT_MONTH
    }

    /**
     * Period setters take a non-null ReportPeriod, so they always write the key and never remove
     * it; the stored value is the enum as Gson serializes it.
     */
    fun setSubPartnersPeriod(subPartnersPeriod: ReportPeriod) {
        prefs.edit().putString(KEY_SUB_PARTNERS_PERIOD, gson.toJson(subPartnersPeriod)).apply()
        this.subPartnersPeriod = subPartnersPeriod
    }

    /**
     * Null removes the key, so the next init reads nothing and campaign starts as null.
     */
    fun setCampaign(campaign: CampaignEntity?) {
        if (campaign == null) {
            prefs.edit().remove(KEY_CAMPAIGN).apply()
        } else {
            prefs.edit().putString(KEY_CAMPAIGN, gson.toJson(campaign)).apply()
        }
        this.campaign = campaign
    }

    /**
     * A non-null merchant writes two keys, its own JSON and the JSON of its derived ItemEntity,
     * each through a separate edit and apply. The in-memory merchantItem is rebuilt with the same
     * n and v.toString() rule that init uses, so both paths give equal items.
     */
    fun setMerchant(merchant: MerchantEntity?) {
        if (merchant == null) {
            // Null clears both merchant keys in a single edit.
            prefs.edit().remove(KEY_DASHBOARD_MERCHANT).remove(KEY_REPORTS_MERCHANT).apply()
        } else {
            prefs.edit().putString(KEY_DASHBOARD_MERCHANT, gson.toJson(merchant)).apply()
            prefs.edit().putString(
                KEY_REPORTS_MERCHANT,
                gson.toJson(ItemEntity(merchant.n, merchant.v.toString()))
            ).apply()
        }
        // The fields change right after the apply calls. apply writes to disk in the background,
        // but the getters already return the new values.
        this.merchant = merchant
        this.merchantItem = merchant?.let { ItemEntity(it.n, it.v.toString()) }
    }

    fun setDashboardPeriod(dashboardPeriod: QuickPeriodEntity?) {
        if (dashboardPeriod == null) {
            prefs.edit().remove(KEY_DASHBOARD_PERIOD).apply()
        } else {
            prefs.edit().putString(KEY_DASHBOARD_PERIOD, gson.toJson(dashboardPeriod)).apply()
        }
        this.dashboardPeriod = dashboardPeriod
    }

    /**
     * Updates the stored key and the field, but not hasDefaultLanguage if that has already been
     * read.
     */
    fun setLanguage(language: ItemEntity?) {
        if (language == null) {
            prefs.edit().remove(KEY_LANGUAGE).apply()
        } else {
            prefs.edit().putString(KEY_LANGUAGE, gson.toJson(language)).apply()
        }
        this.language = language
    }

    fun setPaymentsPeriod(paymentsPeriod: ReportPeriod) {
        prefs.edit().putString(KEY_PAYMENTS_PERIOD, gson.toJson(paymentsPeriod)).apply()
        this.paymentsPeriod = paymentsPeriod
    }

    fun setPlayersReportsPeriod(playersReportsPeriod: ReportPeriod) {
        prefs.edit().putString(KEY_PLAYERS_REPORTS_PERIOD, gson.toJson(playersReportsPeriod))
            .apply()
        this.playersReportsPeriod = playersReportsPeriod
    }

    /**
     * Same null-removes or non-null-writes pattern as the other nullable setters, keyed to the
     * players report campaign rather than setCampaign's key.
     */
    fun setPlayersCampaign(campaign: ItemEntity?) {
        if (campaign == null) {
            prefs.edit().remove(KEY_PLAYERS_REPORTS_CAMPAIGN).apply()
        } else {
            prefs.edit().putString(KEY_PLAYERS_REPORTS_CAMPAIGN, gson.toJson(campaign)).apply()
        }
        this.playersCampaign = campaign
    }

    fun setPlayersCountry(country: ItemEntity?) {
        if (country == null) {
            prefs.edit().remove(KEY_PLAYERS_REPORTS_COUNTRY).apply()
        } else {
            prefs.edit().putString(KEY_PLAYERS_REPORTS_COUNTRY, gson.toJson(country)).apply()
        }
        this.playersCountry = country
    }

    fun setPromoMaterialsPeriod(promoMaterialsPeriod: ReportPeriod) {
        prefs.edit().putString(KEY_PROMO_MATERIALS_PERIOD, gson.toJson(promoMaterialsPeriod))
            .apply()
        this.promoMaterialsPeriod = promoMaterialsPeriod
    }

    fun setPromoType(type: ItemEntity?) {
        if (type == null) {
            prefs.edit().remove(KEY_PROMO_MATERIAL_PROMO_TYPE).apply()
        } else {
            prefs.edit().putString(KEY_PROMO_MATERIAL_PROMO_TYPE, gson.toJson(type)).apply()
        }
        this.promoType = type
    }

    fun setPromoSite(site: ItemEntity?) {
        if (site == null) {
            prefs.edit().remove(KEY_PROMO_MATERIAL_SITE).apply()
        } else {
            prefs.edit().putString(KEY_PROMO_MATERIAL_SITE, gson.toJson(site)).apply()
        }
        this.promoSite = site
    }

    fun setReportsPeriod(reportsPeriod: ReportPeriod) {
        prefs.edit().putString(KEY_REPORTS_PERIOD, gson.toJson(reportsPeriod)).apply()
        this.reportsPeriod = reportsPeriod
    }

    /**
     * Mirrors setMerchant for sites: the full AffiliateSiteEntity goes under one key and an
     * ItemEntity built from siteName and agentId goes under a second key.
     */
    fun setAffiliateSite(affiliateSite: AffiliateSiteEntity?) {
        if (affiliateSite == null) {
            // Null removes both site keys together in one edit.
            prefs.edit().remove(KEY_AFFILIATE_SITE).remove(KEY_REPORTS_SITE).apply()
        } else {
            prefs.edit().putString(KEY_AFFILIATE_SITE, gson.toJson(affiliateSite))
                .apply()

            prefs.edit().putString(
                KEY_REPORTS_SITE,
                gson.toJson(
                    ItemEntity(
                        affiliateSite.siteName,
                        affiliateSite.agentId.toString()
                    )
                )
            ).apply()
        }
        this.affiliateSite = affiliateSite
        // Rebuilt with the same rule as init. For example, siteName "Main" with agentId 15 gives
        // ItemEntity("Main", "15").
        this.siteItem = affiliateSite?.let { ItemEntity(it.siteName, it.agentId.toString()) }
    }

    fun setSiteCategory(siteCategory: ItemEntity?) {
        if (siteCategory == null) {
            prefs.edit().remove(KEY_SITE_CATEGORY).apply()
        } else {
            prefs.edit().putString(KEY_SITE_CATEGORY, gson.toJson(siteCategory)).apply()
        }
        this.siteCategory = siteCategory
    }

    /**
     * Same as the other period setters. The value persists under its own key, so each report
     * screen keeps an independent period.
     */
    fun setSummaryPeriod(summaryPeriod: ReportPeriod) {
        prefs.edit().putString(KEY_SUMMARY_PERIOD, gson.toJson(summaryPeriod)).apply()
        this.summaryPeriod = summaryPeriod
    }

    /**
     * The key strings are the names values are stored under. Changing one leaves earlier saved
     * data under the old name, and init then falls back to null or CURRENT_MONTH for that field.
     */
    private companion object {

        const val TAG = "ReportsSettingsRepository"

        const val KEY_AFFILIATE_SITE = "SP_DEFAULT_VALNOVIK_SITE"
        const val KEY_REPORTS_SITE = "SP_DEFAULT_REPORTS_SITE"

        const val KEY_CAMPAIGN = "SP_DEFAULT_CAMPAIGN"

        const val KEY_DASHBOARD_MERCHANT = "SP_DEFAULT_MERCHANT"
        const val KEY_REPORTS_MERCHANT = "SP_DEFAULT_REPORTS_MERCHANT"

        const val KEY_DASHBOARD_PERIOD = "SP_DEFAULT_DASHBOARD_PERIOD"
        const val KEY_PAYMENTS_PERIOD = "SP_DEFAULT_PAYMENTS_PERIOD"
        const val KEY_REPORTS_PERIOD = "SP_DEFAULT_REPORTS_PERIOD"

        const val KEY_PLAYERS_REPORTS_PERIOD = "SP_DEFAULT_PLAYERS_REPORTS_PERIOD"
        const val KEY_PLAYERS_REPORTS_COUNTRY = "SP_DEFAULT_PALYERS_REPORTS_COUNTRY"
        const val KEY_PLAYERS_REPORTS_CAMPAIGN = "SP_DEFAULT_PALYERS_REPORTS_CAMPAIGN"

        const val KEY_PROMO_MATERIALS_PERIOD = "SP_DEFAULT_PROMO_MATERIALS_PERIOD"
        const val KEY_PROMO_MATERIAL_PROMO_TYPE = "SP_DEFAULT_PROMO_MATERIALS_PROMO_TYPE"
        const val KEY_PROMO_MATERIAL_SITE = "SP_DEFAULT_PROMO_MATERIALS_SITE"

        const val KEY_SUB_PARTNERS_PERIOD = "SP_DEFAULT_SUB_PARTNERS_PERIOD"
        const val KEY_SITE_CATEGORY = "SP_DEFAULT_SITE_CATEGORY"

        const val KEY_SUMMARY_PERIOD = "SP_DEFAULT_SUMMARY_PERIOD"

        const val KEY_LANGUAGE = "SP_DEFAULT_LANGUAGE"
    }

}
