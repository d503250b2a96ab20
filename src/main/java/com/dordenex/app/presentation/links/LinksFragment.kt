/*
 * Shows the affiliate link screen: site, merchant and campaign spinners, two text fields, a create
 * button, a swipe-to-refresh layout and a two-page pager of link lists. The view model is created
 * lazily through viewModelFactory, so inject must fill that field before viewModel is first read.
 * onObserveData subscribes to the view model's flows, and each is collected only while the view
 * lifecycle is at least STARTED. List flows rebuild the spinner adapters, and every rebuild
 * restores the positions stored from the positions flow. User picks go back to the view model, a
 * merchant pick also refilters campaigns, and a created link opens ShowLinkFragment as a child
 * dialog.
 */
package com.dordenex.app.presentation.links

import adapters.NamedSpinnerAdapter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.fragment.app.y_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.view.main.MainActivity
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import com.dordenex.core.common.viewmodel.ViewModelProviderFactory
import com.dordenex.core.ui.view.CubeGridSwipeToRefreshLayout
import com.dordenex.application_1xbet.R
import databinding.FragmentLinksBinding
import di.LinksDependency
import di.ViewModelFactory
import extensions.setupWithOffset
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import uimodels.Campaigns
import uimodels.Merchants
import uimodels.Sites
import viewmodels.LinksViewModel

class LinksFragment : BaseFragment(R.layout.fragment_links), CubeGridSwipeToRefreshLayout.RefreshListener {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The first read builds the view model with the injected viewModelFactory, so reading it
     * before inject runs fails on the uninitialized lateinit field.
     */
    override val viewModel: LinksViewModel by viewModels {
        ViewModelProviderFactory(viewModelFactory, this)
    }
    private val binding by viewBinding(FragmentLinksBinding::bind)

    /** Текущие позиции спиннеров */
    private var sitePosition = 0
    private var merchantPosition = 0
    private var campaignPosition = 0

    /**
     * Callback from CubeGridSwipeToRefreshLayout.RefreshListener; it reaches the same
     * viewModel.refresh as the swipe layout's own listener.
     */
    override fun onRefresh() {
        refreshData()
    }

    /**
     * The spinners get only their setup here, because their adapters are created later from the
     * observed lists.
     */
    override fun onInitView(bundle: Bundle?) {
        super.onInitView(bundle)
        setupToolbar()
        setupSwipeRefresh()
        setupClickListeners()
        setupSpinners()
        setupTabs()
    }

    override fun inject() {
        // Every step of the chain is a safe call or a safe cast, so each failure ends in the
        // IllegalStateException. That covers an application that isn't a DependencyHolder, a
        // missing LinksDependency entry, or an entry of another type.
        val dep =
            (requireActivity().application as? DependencyHolder)?.dependencies()?.get(LinksDependency::class.java)?.get() as? LinksDependency
                ?: throw IllegalStateException("Cannot create dependency ${LinksDependency::class.java}")

        dep.component()
            .inject(this)
    }

    override fun onObserveData() = observeViewModel()

    /**
     * The three adapters, each built with the fragment's context, are detached before
     * super.onDestroyView runs.
     */
    override fun onDestroyView() {
        binding.spinnerSite.adapter = null
        binding.spinnerMerchant.adapter = null
        binding.spinnerCampaign.adapter = null
        super.onDestroyView()
    }

    /* ---------------------------  UI  ---------------------------- */

    private fun setupClickListeners() {
        binding.btnCreateLink.setOnClickListener { onSearchClick() }
    }

    /**
     * Nothing is sent unless each spinner has a selected item. Empty text fields are sent as
     * empty strings.
     */
    private fun onSearchClick() {
        val site = binding.spinnerSite.selectedItem as? Sites ?: return
        val merchant = binding.spinnerMerchant.selectedItem as? Merchants ?: return
        val campaign = binding.spinnerCampaign.selectedItem as? Campaigns ?: return
        val campaignName = binding.etCampaignName.text?.toString().orEmpty()
        val customParams = binding.etCustomParameters.text?.toString().orEmpty()

        viewModel.createLink(site.id, merchant.id, campaign.id, campaignName, customParams)
    }

    /* ---------------------------  ViewModel  ---------------------------- */

    private fun observeViewModel() {
        // Each subscription starts its own coroutine in the view lifecycle scope, so all of them
        // are cancelled with the view. None of them waits for another, whatever their order here.
        subscribeOnLoader()
        subscribeOnLinkEventState()
        subscribeOnSitesState()
        subscribeOnCurrenciesState()
        subscribeOnFilteredCampaignsState()
        subscribeOnSpinnersPositionState()
    }

    private fun setupTabs() {
        val tabs = binding.tabLayout

        tabs.addTab(tabs.newTab().setText(R.string.created_affiliate_links))
        tabs.addTab(tabs.newTab().setText(R.string.hidden_affiliate_links))

        binding.viewPager.adapter = LinksPagerAdapter(childFragmentManager)
        // Pager and tabs are kept in step both ways: swiping to a page selects its tab, and
        // picking a tab scrolls the pager. Selecting the tab that is already current only reaches
        // onTabReselected, which does nothing, so the two listeners stop after one round.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    private fun setupSpinners() {
        binding.spinnerSite.setupWithOffset()
        binding.spinnerMerchant.setupWithOffset()
        binding.spinnerCampaign.setupWithOffset()
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            // The swipe indicator is switched off at once, before the refresh starts, so this
            // layout does not keep spinning while data loads.
            binding.swipeRefreshLayout.isRefreshing = false
            viewModel.refresh()
        }
    }

    private fun setupToolbar() {
        val activity = requireActivity()
        // Outside MainActivity the shared title bar is left untouched.
        if (activity !is MainActivity) return

        // The title bar and its children are looked up with safe calls, so a layout that lacks one
        // of them just skips that step.
        activity.findViewById<FrameLayout>(R.id.titlebar)?.apply {
            isVisible = true

            findViewById<TextView>(R.id.tvTitle)?.setText(R.string.partner_links_work)
            findViewById<ImageView>(R.id.imageView)?.setImageResource(R.drawable.ic_links)
            findViewById<AppCompatImageButton>(R.id.button)?.isVisible = false
        }

        // Expands the activity's app bar immediately, without animation.
        activity.findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, false)
    }

    private fun showProgress(show: Boolean) {
        binding.progressDialog.root.isVisible = show
    }

    /* ---------------------------  UI helpers  ---------------------------- */

    private fun setSiteSelection(position: Int) {
        // The selection changes only when the spinner shows another position, and the same guard
        // is used for all three spinners.
        if (binding.spinnerSite.selectedItemPosition != position) {
            binding.spinnerSite.setSelection(position)
        }
    }

    private fun setMerchantSelection(position: Int) {
        if (binding.spinnerMerchant.selectedItemPosition != position) {
            binding.spinnerMerchant.setSelection(position)
        }
    }

    private fun setCampaignSelection(position: Int) {
        if (binding.spinnerCampaign.selectedItemPosition != position) {
            binding.spinnerCampaign.setSelection(position)
        }
    }

    /* ---------------------------  Data binding  ---------------------------- */

    private fun setSites(data: List<Sites>) {
        binding.spinnerSite.adapter =
            NamedSpinnerAdapter(
                ctx = context,
                data = data,
                nameProvider = { it?.name.orEmpty() }
            )

        // A new listener is attached with every new list, and its first onItemSelected call is
        // skipped. That keeps the selection the spinner reports after getting an adapter from
        // being sent back as a user pick. Later calls pass the position, not the item.
        binding.spinnerSite.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            private var first = true
            override fun onItemSelected(p: AdapterView<*>?, b: View?, pos: Int, id: Long) {
                if (!first) viewModel.onSiteSelected(pos)
                first = false
            }

            override fun onNothingSelected(p: AdapterView<*>?) = Unit
        }
        // Restores the last stored position on the new adapter. For example, if
        // spinnersPositionState set sitePosition to 3 before the sites arrived, the fresh adapter
        // starts at 0 and this call moves it to 3.
        setSiteSelection(sitePosition)
    }

    private fun setMerchants(data: List<Merchants>) {
        binding.spinnerMerchant.adapter =
            NamedSpinnerAdapter(
                ctx = context,
                data = data,
                nameProvider = { it?.name.orEmpty() }
            )

        binding.spinnerMerchant.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            private var first = true
            override fun onItemSelected(p: AdapterView<*>?, b: View?, pos: Int, id: Long) {
                if (!first) {
                    viewModel.onMerchantSelected(pos)
                    // Besides storing the position, a merchant pick refilters campaigns by that
                    // merchant's id. The new list returns through filteredCampaignsState and
                    // rebuilds the campaign spinner in setCampaigns.
                    viewModel.filterCampaigns((binding.spinnerMerchant.selectedItem as Merchants).id)
                }
                first = false
            }

            override fun onNothingSelected(p: AdapterView<*>?) = Unit
        }
        setMerchantSelection(merchantPosition)
    }

    private fun setCampaigns(data: List<Campaigns>) {
        binding.spinnerCampaign.adapter =
            NamedSpinnerAdapter(
                ctx = context,
                data = data,
                nameProvider = { it?.name.orEmpty() }
            )

        binding.spinnerCampaign.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            private var first = true
            override fun onItemSelected(p: AdapterView<*>?, b: View?, pos: Int, id: Long) {
                if (!first) viewModel.onCampaignSelected(pos)
                first = false
            }

            override fun onNothingSelected(p: AdapterView<*>?) = Unit
        }
        // campaignPosition is reapplied to every rebuilt campaign list, including lists produced
        // by a merchant change.
        setCampaignSelection(campaignPosition)
    }

    /* ---------------------------  Observers  ---------------------------- */

    private fun subscribeOnLoader() {
        // Each Boolean from loaderState shows the progress overlay for true and hides it for
        // false.
        viewModel.loaderState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(::showProgress)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun subscribeOnLinkEventState() {
        viewModel.linkEventState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                // An empty link is ignored without being taken. A non-empty one is taken with
                // getContentIfNotHandled, and the dialog opens only when that returns a link,
                // passed under the LINK argument key.
                if (it.peekContent().isNotEmpty()) {
                    val link = it.getContentIfNotHandled()
                    if (link != null) {
                        ShowLinkFragment().apply {
                            arguments = bundleOf("LINK" to link)
                        }.show(
                            childFragmentManager,
                            "ShowLinkFragment"
                        )
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun subscribeOnSitesState() {
        // Every sites list replaces the site spinner's adapter and listener and then reapplies
        // sitePosition.
        viewModel.sitesState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { sites ->
                setSites(sites)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun subscribeOnCurrenciesState() {
        // Every merchants list replaces the merchant spinner's adapter and listener and then
        // reapplies merchantPosition.
        viewModel.merchantsState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { merchants ->
                setMerchants(merchants)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun subscribeOnFilteredCampaignsState() {
        viewModel.filteredCampaignsState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { campaigns ->
                setCampaigns(campaigns)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun subscribeOnSpinnersPositionState() {
        // Positions are stored before they are applied. Lists that arrive later still get them
        // through setSites, setMerchants or setCampaigns, and applying them here covers lists
        // already shown.
        viewModel.spinnersPositionState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { pos ->
                sitePosition = pos.sitePosition
                merchantPosition = pos.merchantPosition
                campaignPosition = pos.campaignPosition

                setSiteSelection(sitePosition)
                setMerchantSelection(merchantPosition)
                setCampaignSelection(campaignPosition)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /* ---------------------------  Misc  ---------------------------- */

    private fun refreshData() = viewModel.refresh()

    /* ---------------------------  Pager adapter  ---------------------------- */

    private class LinksPagerAdapter(fm: FragmentManager) :
        y_2(fm, y_2.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        // Two pages, matching the two tabs added in setupTabs.
        override fun getCount() = 2

        // Page 0 is built with newInstance(false) and pairs with the created-links tab. Page 1 is
        // built with newInstance(true) and pairs with the hidden-links tab.
        override fun getItem(position: Int): LinksListFragment =
            if (position == 0) LinksListFragment.newInstance(false)
            else LinksListFragment.newInstance(true)
    }

    companion object
}
