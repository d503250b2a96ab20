/*
 * Binds the report settings screen's spinners to its view model, with each spinner reading one
 * list LiveData and one selected-value LiveData. initSpinnersAndObservers wires every spinner the
 * same way: a listener sends the user's pick to a viewModel update method, an observer on the list
 * LiveData fills the spinner, and an observer on the selected LiveData moves the spinner to that
 * value. The nested listener classes handle the user-to-view-model direction, and the nested
 * observer classes handle the view-model-to-spinner direction. All observers use
 * viewLifecycleOwner, so they stop when the view is destroyed and are registered again for a new
 * view.
 */
package com.dordenex.app.view.main.settings.reports

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import com.dordenex.app.R
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.ReportPeriod
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.net.entities.CampaignEntity
import com.dordenex.app.net.entities.QuickPeriodEntity
import com.dordenex.app.view.main.MainActivity
import javax.inject.Inject
import kotlin.reflect.KClass

class ReportsSettingsFragment :
        BaseFragment<ReportsSettingsViewModel>(com.dordenex.application_1xbet.R.layout.fragment_reports_settings) {

  /**
   * Injected provider that the base class reads through viewModelFactoryProvider; reading it
   * before injection throws UninitializedPropertyAccessException.
   */
  @ViewModelKey
  @Inject
  lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

  /**
   * Hands the injected provider to the base class, which builds the view model of viewModelClass
   * from it.
   */
  override val viewModelFactoryProvider: ViewModelFactoryProvider
    get() = factoryOfViewModelFactory

  override val viewModelClass: KClass<ReportsSettingsViewModel>
    get() = ReportsSettingsViewModel::class

  override fun releaseBindings() {}

  /**
   * The view exists by this point, so the requireView calls in initSpinnersAndObservers can
   * succeed. The loading and error observers are attached before the many spinner observers.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    observeViewModel()
    initSpinnersAndObservers()
  }

  /**
   * Clears exitPending on the hosting activity when this fragment detaches; the cast assumes the
   * host is MainActivity.
   */
  override fun onDetach() {
    super.onDetach()
    (requireActivity() as MainActivity?)?.exitPending = false
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Every block below runs inside apply on a spinner, so the outer fragment must be reached as
   * this@ReportsSettingsFragment. Each block uses the same steps: it sets the item listener first,
   * then observes the list LiveData, then the selected LiveData. The list observer also receives
   * the selected LiveData.
   */
  private fun initSpinnersAndObservers() {
    requireView().findViewById<AppCompatSpinner>(R.id.default_merchant_spinner).apply {
      // ld holds the items for this spinner, and ldSelected holds the value that should be shown
      // as chosen.
      val ld = this@ReportsSettingsFragment.viewModel.merchants
      val ldSelected = this@ReportsSettingsFragment.viewModel.merchant
      onItemSelectedListener = MerchantSpinnerListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, MerchantsSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, MerchantObserver(this))
    }

    // Maps integer keys to localized labels for the dashboard period spinner, and only its list
    // observer receives it. The keys are taken as they stand; the receiving observer decides how
    // they pair with the loaded periods.
    val items = mapOf(
            10 to getString(com.dordenex.application_1xbet.R.string.__today),
            11 to getString(com.dordenex.application_1xbet.R.string.__yesterday_dashboard),
            12 to getString(com.dordenex.application_1xbet.R.string.__current_month_dashboard),
            13 to getString(com.dordenex.application_1xbet.R.string.__last_month),
            14 to getString(com.dordenex.application_1xbet.R.string.__sum_30_dashboard)
    )

    // Two classes named QuickPeriodSpinnerObserver are used here. The fully qualified one, taking
    // four arguments, is the package-level list observer; the short one is the nested selection
    // observer defined below.
    requireView().findViewById<AppCompatSpinner>(R.id.default_dashboard_period_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.dashboardPeriods
      val ldSelected = this@ReportsSettingsFragment.viewModel.dashboardPeriod

      onItemSelectedListener = QuickPeriodSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, com.dordenex.app.view.main.settings.reports.QuickPeriodSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected, items))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, QuickPeriodSpinnerObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.default_valnovik_site_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.affiliateSites
      val ldSelected = this@ReportsSettingsFragment.viewModel.affiliateSite

      onItemSelectedListener = AffiliateSiteSpinnerListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, SiteSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, AffiliateSiteSelectionObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.default_campaign_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.campaigns
      val ldSelected = this@ReportsSettingsFragment.viewModel.campaign

      onItemSelectedListener = CampaignSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, CampaignsSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, CampaignSpinnerObserver(this))
    }

    // The payments, sub-partners, reports, promo materials, players and summary period blocks give
    // their list observer the fragment again as a fourth argument, while the other blocks pass
    // three arguments or a label map.
    requireView().findViewById<AppCompatSpinner>(R.id.default_payments_period_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.paymentsPeriods
      val ldSelected = this@ReportsSettingsFragment.viewModel.paymentsPeriod

      onItemSelectedListener = PaymentsPeriodSelectionListener(this, this@ReportsSettingsFragment)
      // The fragment is passed twice here, both times as constructor arguments of the load
      // observer.
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PaymentsPeriodsSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected, this@ReportsSettingsFragment))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PaymentsPeriodSpinnerObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.default_valnovik_period_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.subPartnersPeriods
      val ldSelected = this@ReportsSettingsFragment.viewModel.subPartnersPeriod

      onItemSelectedListener = SubPartnersPeriodSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, SubPartnersPeriodsSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected, this@ReportsSettingsFragment))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, SubPartnersPeriodSelectionObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.default_reports_period_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.reportsPeriods
      val ldSelected = this@ReportsSettingsFragment.viewModel.reportsPeriod

      onItemSelectedListener = ReportsPeriodSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, ReportsPeriodsSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected, this@ReportsSettingsFragment))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, ReportsPeriodSelectionObserver(this))
    }

    // Label map for site categories, handed only to the site category list observer. As with the
    // dashboard map, the integer keys are used as given and are not interpreted here.
    val siteCategoryItems = mapOf(
            3 to getString(com.dordenex.application_1xbet.R.string.__sports_predictions),
            6 to getString(com.dordenex.application_1xbet.R.string.__sports_news),
            9 to getString(com.dordenex.application_1xbet.R.string.__bookmakers_and_betting),
            12 to getString(com.dordenex.application_1xbet.R.string.__sports_broadcasts),
            15 to getString(com.dordenex.application_1xbet.R.string.__casino),
            18 to getString(com.dordenex.application_1xbet.R.string.__sport),
            21 to getString(com.dordenex.application_1xbet.R.string.__other)
    )

    requireView().findViewById<AppCompatSpinner>(R.id.default_site_category_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.siteCategories
      val ldSelected = this@ReportsSettingsFragment.viewModel.siteCategory

      onItemSelectedListener = SiteCategorySelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, SiteCategoriesSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected, siteCategoryItems))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, SiteCategorySelectionObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.default_language_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.languages
      val ldSelected = this@ReportsSettingsFragment.viewModel.language

      onItemSelectedListener = LanguageSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, LanguagesSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, LanguageSelectionObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.promo_materials_period_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.promoMaterialsPeriods
      val ldSelected = this@ReportsSettingsFragment.viewModel.promoMaterialsPeriod

      onItemSelectedListener = PromoMaterialsPeriodSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PromoMaterialsPeriodsSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected, this@ReportsSettingsFragment))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PromoMaterialsPeriodSelectionObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.promo_materials_media_type_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.promoTypes
      val ldSelected = this@ReportsSettingsFragment.viewModel.promoType

      onItemSelectedListener = PromoTypeSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PromoTypesSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PromoTypeSelectionObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.promo_materials_site_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.promoSites
      val ldSelected = this@ReportsSettingsFragment.viewModel.promoSite

      onItemSelectedListener = PromoSiteSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PromoSitesSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PromoSiteSelectionObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.players_period_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.playersReportsPeriods
      val ldSelected = this@ReportsSettingsFragment.viewModel.playersReportsPeriod

      onItemSelectedListener = PlayersPeriodSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PlayersPeriodsSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected, this@ReportsSettingsFragment))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PlayersPeriodSelectionObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.player_country_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.playersCountries
      val ldSelected = this@ReportsSettingsFragment.viewModel.playersCountry

      onItemSelectedListener = PlayersCountrySelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PlayersCountriesSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PlayersCountrySelectionObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.players_campaign_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.playersCampaigns
      val ldSelected = this@ReportsSettingsFragment.viewModel.playersCampaign

      onItemSelectedListener = PlayersCampaignSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PlayersCampaignsSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, PlayersCampaignSelectionObserver(this))
    }

    requireView().findViewById<AppCompatSpinner>(R.id.summary_period_spinner).apply {
      val ld = this@ReportsSettingsFragment.viewModel.summaryPeriods
      val ldSelected = this@ReportsSettingsFragment.viewModel.summaryPeriod

      onItemSelectedListener = SummaryPeriodSelectionListener(this, this@ReportsSettingsFragment)
      ld.observe(this@ReportsSettingsFragment.viewLifecycleOwner, SummaryPeriodsSpinnerObserver(this@ReportsSettingsFragment, this, ldSelected, this@ReportsSettingsFragment))
      ldSelected.observe(this@ReportsSettingsFragment.viewLifecycleOwner, SummaryPeriodSpinnerObserver(this))
    }
  }

  /**
   * Progress visibility follows the loading LiveData directly. An error message is shown only when
   * consume() on the event returns a non-null value.
   */
  private fun observeViewModel() {
    viewModel.apply {
      observe(loading) { setProgressVisible(it) }
      observe(errorEvent) { it.consume()?.let { showMessage(it) } }
    }
  }

  /**
   * Forwards the user's campaign choice to the view model. getItemAtPosition can return null, and
   * the ?.let then skips the update. A non-null item that is not a CampaignEntity throws
   * ClassCastException on the cast. onNothingSelected does nothing, so clearing the selection
   * leaves the view model's campaign unchanged.
   */
  class CampaignSelectionListener(
          private val spinner: Spinner,
          private val fragment: ReportsSettingsFragment
  ) : OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, v: View?, i: Int, l: Long) {
      spinner.getItemAtPosition(i)?.let {
        fragment.viewModel.updateCampaign(it as CampaignEntity)
      }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
  }

  /**
   * Same pattern as CampaignSelectionListener, but the selected item is cast to ReportPeriod and
   * sent to updateSummaryPeriod.
   */
  class SummaryPeriodSelectionListener(
          private val spinner: Spinner,
          private val fragment: ReportsSettingsFragment
  ) : OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, v: View?, i: Int, l: Long) {
      spinner.getItemAtPosition(i)?.let {
        fragment.viewModel.updateSummaryPeriod(it as ReportPeriod)
      }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
  }

  /**
   * Same pattern, sending a ReportPeriod to updatePaymentsPeriod. The adapter for the payments
   * spinner must hold ReportPeriod items, or the cast fails when the user picks one.
   */
  class PaymentsPeriodSelectionListener(
          private val spinner: Spinner,
          private val fragment: ReportsSettingsFragment
  ) : OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, v: View?, i: Int, l: Long) {
      spinner.getItemAtPosition(i)?.let {
        fragment.viewModel.updatePaymentsPeriod(it as ReportPeriod)
      }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
  }

  /**
   * Handles the dashboard period spinner. Its items are cast to QuickPeriodEntity rather than
   * ReportPeriod before being passed to updateDashboardPeriod.
   */
  class QuickPeriodSelectionListener(
          private val spinner: Spinner,
          private val fragment: ReportsSettingsFragment
  ) : OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, v: View?, i: Int, l: Long) {
      spinner.getItemAtPosition(i)?.let {
        fragment.viewModel.updateDashboardPeriod(it as QuickPeriodEntity)
      }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
  }

  /**
   * Moves the dashboard spinner to the view model's chosen value. If the spinner has no items yet,
   * the value is ignored and nothing changes until a later emission. The match uses equals through
   * ==. For example, with items [A, B, C] and value B the loop stops at 1 and the spinner selects
   * position 1. With value D, which matches nothing, firstOrNull gives null and position 0 is
   * selected. A null value matches the first null item, if there is one.
   */
  class QuickPeriodSpinnerObserver<T>(private val spinner: Spinner) : Observer<T> {
    override fun onChanged(value: T) {
      if (spinner.count > 0) {
        // first position holding the observed value, else the first item
        val position = (0 until spinner.count).firstOrNull {
          // Each item is cast to QuickPeriodEntity? before the comparison, so an item of any other
          // non-null type throws ClassCastException here.
          spinner.getItemAtPosition(it) as QuickPeriodEntity? == value
        }
        spinner.setSelection(position ?: 0)
      }
    }
  }

  /**
   * Same search as QuickPeriodSpinnerObserver, with items cast to ReportPeriod?. For example, with
   * three periods where the observed value equals the third, position 2 is selected. With no equal
   * item, position 0 is selected. With an empty spinner, nothing happens.
   */
  class SummaryPeriodSpinnerObserver<T>(private val spinner: Spinner) : Observer<T> {
    override fun onChanged(value: T) {
      if (spinner.count > 0) {
        val position = (0 until spinner.count).firstOrNull {
          spinner.getItemAtPosition(it) as ReportPeriod? == value
        }
        spinner.setSelection(position ?: 0)
      }
    }
  }

  /**
   * Identical logic to SummaryPeriodSpinnerObserver, applied to the payments period spinner. The
   * stored period must equal an item by equals to be shown; otherwise the first period is
   * displayed while the view model keeps its own value.
   */
  class PaymentsPeriodSpinnerObserver<T>(private val spinner: Spinner) : Observer<T> {
    override fun onChanged(value: T) {
      if (spinner.count > 0) {
        val position = (0 until spinner.count).firstOrNull {
          spinner.getItemAtPosition(it) as ReportPeriod? == value
        }
        spinner.setSelection(position ?: 0)
      }
    }
  }

  /**
   * Selects the observed campaign in the campaign spinner by equals, falling back to index 0. For
   * example, with campaigns [X, Y] and value Y, position 1 is selected. The cast to
   * CampaignEntity? requires that adapter to hold only CampaignEntity items or nulls.
   */
  class CampaignSpinnerObserver<T>(private val spinner: Spinner) : Observer<T> {
    override fun onChanged(value: T) {
      if (spinner.count > 0) {
        val position = (0 until spinner.count).firstOrNull {
          spinner.getItemAtPosition(it) as CampaignEntity? == value
        }
        spinner.setSelection(position ?: 0)
      }
    }
  }
}
