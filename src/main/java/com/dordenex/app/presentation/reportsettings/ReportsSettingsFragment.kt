/*
 * Shows a settings screen of sixteen report filter spinners. Each spinner is tied to three view
 * model members: a stream of choices, a handler for the user's pick, and a stream holding the
 * current selection. injectDependencies fills viewModelFactory, and the lazy viewModel delegate
 * reads that factory on first access, so injection has to happen before the view model is first
 * touched. Once the view exists, the fragment subscribes to the loading and message streams, binds
 * every spinner, and then styles them. On detach it clears the settings-opened flag on the hosting
 * MainActivity.
 */
package com.dordenex.app.presentation.reportsettings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.extentions.bindSpinnerAdapterWithStateFlow
import com.dordenex.app.common.extentions.observeWithLifecycle
import com.dordenex.app.common.extentions.showMessage
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.view.main.MainActivity
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import com.dordenex.application_1xbet.R
import com.dordenex.core.ui.databinding.FragmentReportsSettingsBinding
import di.DependencyProvider
import model.Campaign
import model.SpinnerItem
import model.Website
import ui.setSpinnerStyle
import javax.inject.Inject

class ReportsSettingsFragment : BaseFragment(R.layout.fragment_reports_settings) {

    /**
     * Set by the component's inject call in injectDependencies. Because it is lateinit, reading it
     * before that call throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Maps a numeric item id to a string resource id for the dashboard period labels. An id with
     * no entry makes the label fall back to the item's own name.
     */
    private val stringIds: Map<Int, Int> by lazy {
        mapOf<Int, Int>()
    }

    /**
     * Built lazily with viewModelFactory, so the first read must come after injectDependencies has
     * run.
     */
    override val viewModel: ReportsSettingsActions by viewModels { viewModelFactory }

    /**
     * Bound from the fragment's view with the generated bind function, so it is only usable while
     * that view exists.
     */
    private val binding by viewBinding(FragmentReportsSettingsBinding::bind)

    /**
     * Walks the chain application as DependencyHolder, then dependencies(), then the entry keyed
     * by DependencyProvider, then get(). The chain ends in a plain let rather than ?.let. A null
     * at any step therefore still reaches the block and lands in the exception branch, and so does
     * an object of any other type.
     */
    override fun injectDependencies() {
        (requireActivity().application as? DependencyHolder)?.dependencies()
            ?.get(DependencyProvider::class.java)?.get().let { dependencyProvider ->
                if (dependencyProvider is DependencyProvider) {
                    // Injects the fragment's fields, including viewModelFactory.
                    dependencyProvider.component().inject(this)
                } else {
                    // The message names the expected provider class, whether the lookup produced
                    // null or an object of the wrong type.
                    throw IllegalStateException("Cannot create dependency ${DependencyProvider::class.java}")
                }
            }
    }

    override fun onDetach() {
        // The base detach logic runs first, and only then is the host told the screen is gone.
        super.onDetach()
        (requireActivity() as MainActivity?)?.setSettingsOpened(false)
    }

    /**
     * Observers for loading and message are attached before the spinners are bound. Styles are
     * applied last, once every spinner already has its adapter.
     */
    override fun onPostCreateView(savedInstanceState: Bundle?) {
        super.onPostCreateView(savedInstanceState)
        initStatusObservers()
        initSpinnersAndObservers()
        initSpinnerStyles()
    }

    /**
     * Applies the same style extension to each of the sixteen spinners bound in
     * initSpinnersAndObservers. A spinner added there needs a matching line here.
     */
    private fun initSpinnerStyles() {
        binding.spinnerMerchant.setSpinnerStyle()
        binding.spinnerPeriodDashboard.setSpinnerStyle()
        binding.spinnerAffiliateWebsite.setSpinnerStyle()
        binding.spinnerCampaign.setSpinnerStyle()
        binding.spinnerPeriodPayments.setSpinnerStyle()
        binding.spinnerPeriodSubAffiliate.setSpinnerStyle()
        binding.spinnerPeriodFullReport.setSpinnerStyle()
        binding.spinnerCategoryAddSite.setSpinnerStyle()
        binding.spinnerLanguageAddSite.setSpinnerStyle()
        binding.spinnerPeriodPromoMaterials.setSpinnerStyle()
        binding.spinnerMediaTypePromoMaterials.setSpinnerStyle()
        binding.spinnerWebsitePromoMaterials.setSpinnerStyle()
        binding.spinnerPeriodPlayerReport.setSpinnerStyle()
        binding.spinnerCountryPlayerReport.setSpinnerStyle()
        binding.spinnerCampaignPlayerReport.setSpinnerStyle()
        binding.spinnerPeriodShortSummary.setSpinnerStyle()
    }

    /**
     * Each call passes the spinner, the stream of choices, a label function, the selection handler
     * and the selected-item stream. SpinnerItem, Website and Campaign entries show their name,
     * while ReportPeriod entries show the string resource named by stringId. A null item shows an
     * empty string. For the dashboard period, the id is parsed to Int, with null or a non-numeric
     * id giving key 0, and then looked up in stringIds. For example, id "7" looks up key 7 and id
     * "abc" looks up key 0. If the lookup finds nothing, the item's name is shown instead.
     */
    private fun initSpinnersAndObservers() {
        // Мерчант
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerMerchant,
            viewModel.merchants(),
            { item: SpinnerItem? -> item?.name.orEmpty() },
            viewModel::onMerchantSelected,
            viewModel.selectedMerchant()
        )

        // Период Dashboard: название из ресурсов по id, иначе имя элемента
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerPeriodDashboard,
            viewModel.dashboardPeriods(),
            { item: SpinnerItem? ->
                stringIds[item?.id?.toIntOrNull() ?: 0]?.let { getString(it) } ?: item?.name.orEmpty()
            },
            viewModel::onDashboardPeriodSelected,
            viewModel.selectedDashboardPeriod()
        )

        // Аффилиатский сайт
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerAffiliateWebsite,
            viewModel.affiliateWebsites(),
            { item: Website? -> item?.name.orEmpty() },
            viewModel::onAffiliateWebsiteSelected,
            viewModel.selectedAffiliateWebsite()
        )

        // Кампания
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerCampaign,
            viewModel.campaigns(),
            { item: Campaign? -> item?.name.orEmpty() },
            viewModel::onCampaignSelected,
            viewModel.selectedCampaign()
        )

        // Spinner для Payments
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerPeriodPayments,
            viewModel.paymentsPeriods(),
            { period: ReportPeriod? -> period?.let { getString(it.stringId) }.orEmpty() },
            viewModel::onPaymentsPeriodSelected,
            viewModel.selectedPaymentsPeriod()
        )

        // Спиннер периода для sub-affiliate
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerPeriodSubAffiliate,
            viewModel.subAffiliatePeriods(),
            { period: ReportPeriod? -> period?.let { getString(it.stringId) }.orEmpty() },
            viewModel::onSubAffiliatePeriodSelected,
            viewModel.selectedSubAffiliatePeriod()
        )

        // Спиннер для полного отчета
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerPeriodFullReport,
            viewModel.fullReportPeriods(),
            { period: ReportPeriod? -> period?.let { getString(it.stringId) }.orEmpty() },
            viewModel::onFullReportPeriodSelected,
            viewModel.selectedFullReportPeriod()
        )

        // Спиннер для Add Site Category
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerCategoryAddSite,
            viewModel.addSiteCategories(),
            { item: SpinnerItem? -> item?.name.orEmpty() },
            viewModel::onAddSiteCategorySelected,
            viewModel.selectedAddSiteCategory()
        )

        // Спиннер для Add Site language
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerLanguageAddSite,
            viewModel.addSiteLanguages(),
            { item: SpinnerItem? -> item?.name.orEmpty() },
            viewModel::onAddSiteLanguageSelected,
            viewModel.selectedAddSiteLanguage()
        )

        // Спиннер для Promotional Materials Period
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerPeriodPromoMaterials,
            viewModel.promoMaterialsPeriods(),
            { period: ReportPeriod? -> period?.let { getString(it.stringId) }.orEmpty() },
            viewModel::onPromoMaterialsPeriodSelected,
            viewModel.selectedPromoMaterialsPeriod()
        )

        // Спиннер для media type (Promotional Materials Page)
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerMediaTypePromoMaterials,
            viewModel.promoMaterialsMediaTypes(),
            { item: SpinnerItem? -> item?.name.orEmpty() },
            viewModel::onPromoMaterialsMediaTypeSelected,
            viewModel.selectedPromoMaterialsMediaType()
        )

        // Спиннер для website (Promotional Materials Page)
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerWebsitePromoMaterials,
            viewModel.promoMaterialsWebsites(),
            { item: Website? -> item?.name.orEmpty() },
            viewModel::onPromoMaterialsWebsiteSelected,
            viewModel.selectedPromoMaterialsWebsite()
        )

        // Спиннер для Player Report Period
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerPeriodPlayerReport,
            viewModel.playerReportPeriods(),
            { period: ReportPeriod? -> period?.let { getString(it.stringId) }.orEmpty() },
            viewModel::onPlayerReportPeriodSelected,
            viewModel.selectedPlayerReportPeriod()
        )

        // Спиннер для Player Report Country
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerCountryPlayerReport,
            viewModel.playerReportCountries(),
            { item: SpinnerItem? -> item?.name.orEmpty() },
            viewModel::onPlayerReportCountrySelected,
            viewModel.selectedPlayerReportCountry()
        )

        // Спиннер для Player Report Campaign
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerCampaignPlayerReport,
            viewModel.playerReportCampaigns(),
            { item: Campaign? -> item?.name.orEmpty() },
            viewModel::onPlayerReportCampaignSelected,
            viewModel.selectedPlayerReportCampaign()
        )

        // Спиннер для Short Summary Period
        bindSpinnerAdapterWithStateFlow(
            binding.spinnerPeriodShortSummary,
            viewModel.shortSummaryPeriods(),
            { period: ReportPeriod? -> period?.let { getString(it.stringId) }.orEmpty() },
            viewModel::onShortSummaryPeriodSelected,
            viewModel.selectedShortSummaryPeriod()
        )
    }

    /**
     * Both streams are collected through observeWithLifecycle with this fragment as the owner.
     */
    private fun initStatusObservers() {
        viewModel.isLoading().observeWithLifecycle(this) {
            // A true value shows the progress overlay and a false value hides it.
            setProgressVisible(visible = it)
        }

        viewModel.message().observeWithLifecycle(this) {
            // Blank text is ignored, so an empty message or one such as "  " shows nothing. Only
            // text with at least one non-whitespace character reaches showMessage.
            if (it.isNotBlank()) {
                showMessage(it)
            }
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        binding.progressDialog.root.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
