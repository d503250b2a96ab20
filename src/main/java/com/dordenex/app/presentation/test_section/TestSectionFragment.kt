/*
 * Shows a screen whose switch turns a setting on or off through TestSectionViewModel, and keeps
 * the switch in step with the view model's state. Dependencies come from the application's
 * DependencyHolder, and the injected factory must be set before viewModel is first read. Clicks go
 * from the views to enable or disable, and state comes back through observeData to
 * handleSwitchState. The scroll offset is stored as the user scrolls, saved to the bundle and
 * applied again after restore.
 */
package com.dordenex.app.presentation.test_section

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.databinding.FragmentTestSectionBinding
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import di.TestSectionComponent
import javax.inject.Inject
import kotlinx.coroutines.launch

class TestSectionFragment : BaseFragment(R.layout.fragment_test_section) {

    private val binding: FragmentTestSectionBinding by viewBinding(FragmentTestSectionBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override val viewModel: TestSectionViewModel by viewModels { viewModelFactory }

    private val scrollPosition = IntArray(2) { 0 }

    /**
     * Each lookup uses a safe call, so a missing holder, component or injector ends in the
     * IllegalStateException from error rather than a null pointer.
     */
    override fun injectDependencies() {
        ((requireActivity().application as? DependencyHolder)
            ?.dependencies()
            ?.get(TestSectionComponent::class.java)
            ?.get() as? TestSectionComponent)
            ?.injector()
            ?.inject(this)
            ?: error("Cannot create dependency ${TestSectionComponent::class.java}")
    }

    override fun setupView(savedInstanceState: Bundle?) = with(binding) {
        (activity as? MainActivity)?.let { mainActivity ->
            mainActivity.setFullScreenMode(true)
            // The cast is unchecked, so it throws if the root's layout params have no margins; the
            // top margin is cleared only under MainActivity.
            val lp: ViewGroup.MarginLayoutParams = rootContainer.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = 0
            rootContainer.layoutParams = lp
        }
        // The switch has already flipped when the click listener runs, so checked means the user
        // just turned it on.
        testSwitch.setOnClickListener { if (testSwitch.isChecked) onEnableClick(it) else onDisableClick(it) }
        actionButton.setOnClickListener(::onDisableClick)
    }

    override fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Setting isChecked from code does not fire the click listener, so state updates never
            // loop back into enable or disable.
            viewModel.state.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { handleSwitchState(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener(::onScrollChanged))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?): Unit = with(binding) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.getIntArray(ARTICLE_SCROLL_POSITION)?.let { authorPos ->
            scrollView.post {
                restoreScrollPosition(scrollView, authorPos)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Holds the last offsets from onScrollChanged, or 0,0 if the view never scrolled.
        outState.putIntArray(ARTICLE_SCROLL_POSITION, scrollPosition)
    }

    private fun onScrollChanged(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        scrollPosition[0] = scrollX
        scrollPosition[1] = scrollY
    }

    private fun restoreScrollPosition(v: NestedScrollView, pos: IntArray) {
        v.scrollTo(pos[0], pos[1])
    }

    private fun handleSwitchState(uiModel: TestSectionUiModel) {
        binding.testSwitch.isChecked = uiModel.isChecked
    }

    private fun onEnableClick(v: View) {
        viewModel.enable()
    }

    private fun onDisableClick(v: View) {
        viewModel.disable()
    }

    companion object {
        private const val ARTICLE_SCROLL_POSITION = "ARTICLE_SCROLL_POSITION"
    }
}
