/*
 * Runs the affiliate-link screen, where spinners choose site, currency and campaign, text fields
 * take page and sub id, and a button asks AffiliateLinksViewModel to generate a link. Each widget
 * passes user changes to a view model handler and gets its shown value from viewModel.settings.
 * Errors and generated links arrive as events read through consume(), and a link opens
 * ShowLinkFragment as a child dialog. A two-page pager with tabs holds LinksTableFragment
 * instances, and swiping or tapping a tab keeps the pager and tabs in step.
 */
package com.dordenex.app.view.main.links

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.dordenex.app.R
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.base.BaseFragment
import com.dordenex.app.common.ext.bindEditTextFragment
import com.dordenex.app.common.ext.bindSpinnerWithLiveList
import com.dordenex.app.common.view.CubeGridSwipeToRefreshLayout
import com.dordenex.app.di.qualifiers.ViewModelKey
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * The layout comes from com.dordenex.application_1xbet.R, while the view ids below use
 * com.dordenex.app.R.
 */
class AffiliateLinksFragment : BaseFragment<AffiliateLinksViewModel>(com.dordenex.application_1xbet.R.layout.fragment_links) {

    /**
     * Injected provider returned through viewModelFactoryProvider; reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    @ViewModelKey
    lateinit var factoryOfViewModelFactory: ViewModelFactoryProvider

    override val viewModelFactoryProvider: ViewModelFactoryProvider
        get() = factoryOfViewModelFactory

    override val viewModelClass: KClass<AffiliateLinksViewModel>
        get() = AffiliateLinksViewModel::class

    /**
     * No views or binding objects are held in fields, since each setup step looks views up by id,
     * so there is nothing to clear.
     */
    override fun releaseBindings() {}

    private fun setupAimAndSubIdInputs() = with(requireView()) {
        // The page field sends edits to setPage and shows settings.page, and the sub id field
        // below does the same with setSubId and settings.subId.
        bindEditTextFragment(
            fragment = this@AffiliateLinksFragment,
            editText = findViewById<TextInputEditText>(R.id.aim_page_et),
            onTextChange = viewModel::setPage,
            data = viewModel.settings,
            toText = { it.page }
        )
        bindEditTextFragment(
            fragment = this@AffiliateLinksFragment,
            editText = findViewById<TextInputEditText>(R.id.sub_id_et),
            onTextChange = viewModel::setSubId,
            data = viewModel.settings,
            toText = { it.subId }
        )
    }

    private fun setupGenerateButton() {
        // The click only starts generation, and the result comes back through linkResultLiveData
        // in observeLinkEvents.
        requireView().findViewById<MaterialButton>(R.id.generate_link_btn).setOnClickListener {
            viewModel.generateLink()
        }
    }

    private fun observeLinkEvents() = viewModel.run {
        observe(isLoading) { setProgressVisible(it) }
        observe(errorsLiveData) {
            // When consume() returns null, nothing is shown.
            it.consume()?.let { showMessage(it) }
        }
        observe(linkResultLiveData) {
            it.consume()?.let { res ->
                ShowLinkFragment().run {
                    // The link goes into the dialog's arguments under the key LINK before show is
                    // called.
                    Bundle(1).run {
                        putString("LINK", res)
                        arguments = this
                    }
                    // The child fragment manager makes the dialog belong to this fragment rather
                    // than to the activity.
                    show(this@AffiliateLinksFragment.childFragmentManager, "ShowLinkFragment")
                }
            }
        }
    }

    private fun setupPager() = with(requireView()) {
        // The adapter is built on childFragmentManager, so both table pages are children of this
        // fragment.
        findViewById<ViewPager>(R.id.pager).adapter = LinksPagerAdapter(childFragmentManager)
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Swiping selects the tab at the same index, and onTabSelected below moves the
                    // pager when a tab is tapped, so either control drives the other.
                    findViewById<TabLayout>(R.id.affiliate_links_tabs).selectTab(findViewById<TabLayout>(R.id.affiliate_links_tabs).getTabAt(position))
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            }
        )
        findViewById<TabLayout>(R.id.affiliate_links_tabs).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<ViewPager>(R.id.pager).setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    private fun setupSpinners() = with(requireView()){
        // A null item is labelled with an empty string, and this holds for all three spinners.
        bindSpinnerWithLiveList(
            fragment = this@AffiliateLinksFragment,
            spinner = findViewById<AppCompatSpinner>(R.id.site_spinner),
            items = viewModel.sites,
            labelFunction = { it?.siteName ?: "" },
            onSelected = viewModel::selectSite,
            data = viewModel.settings,
            toValue = { it.site }
        )
        bindSpinnerWithLiveList(
            fragment = this@AffiliateLinksFragment,
            spinner = findViewById<AppCompatSpinner>(R.id.merchant_spinner),
            items = viewModel.currencies,
            labelFunction = { it?.n ?: "" },
            onSelected = viewModel::handleMerchantChange,
            data = viewModel.settings,
            toValue = { it.currency }
        )
        bindSpinnerWithLiveList(
            fragment = this@AffiliateLinksFragment,
            spinner = findViewById<AppCompatSpinner>(R.id.campaign_spinner),
            items = viewModel.campaigns,
            labelFunction = { it?.N ?: "" },
            onSelected = viewModel::handleCampaignChange,
            data = viewModel.settings,
            toValue = { it.campaign }
        )
    }

    private fun setupSwipeRefresh() = with(requireView()){
        findViewById<CubeGridSwipeToRefreshLayout>(R.id.swipe_container).setOnRefreshListener {
            // The pull indicator is cleared right away and does not wait for prefetchSync to
            // finish.
            findViewById<CubeGridSwipeToRefreshLayout>(R.id.swipe_container).isRefreshing = false
            viewModel.prefetchSync()
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title and icon come from the same resource class as the layout, not from
        // com.dordenex.app.R.
        addTitleBar(
            com.dordenex.application_1xbet.R.string.__partner_links_work,
            com.dordenex.application_1xbet.R.drawable.ic_links
        )
    }

    /**
     * All wiring happens here because each setup step calls requireView(), which throws until the
     * view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSwipeRefresh()
        setupGenerateButton()
        observeLinkEvents()

        setupSpinners()
        setupAimAndSubIdInputs()
        setupPager()
    }

    private class LinksPagerAdapter(
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = 2

        /**
         * Position 0 gives the page with hidden = false, and every other position, which with a
         * count of 2 means only 1, gives hidden = true.
         */
        override fun getItem(position: Int): LinksTableFragment = if (position == 0) {
            LinksTableFragment.newInstance(
                hidden = false
            )
        } else {
            LinksTableFragment.newInstance(
                hidden = true
            )
        }
    }
}
