/*
 * Shows the settings screen, where switches and rows send clicks to a SettingsViewModel and the
 * fragment renders what that model emits. The view model's switch-state flow sets the switches,
 * and its view-action flow is turned into navigation, dialogs or a theme change. Field injection
 * must fill viewModelFactory before viewModel is first read, because the viewModels delegate reads
 * the factory lazily. The scroll offset is kept in an int array, written into the saved-state
 * bundle and scrolled back to once the view is restored.
 */
package com.dordenex.app.presentation.settings

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import co.infinum.goldfinger.Goldfinger
import com.dordenex.app.common.Activity
import com.dordenex.app.common.extentions.baseActivity
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.core.presentstion.fragment.ViewModelHolder
import com.dordenex.app.presentation.auth.changepassword.ChangePasswordDialogFragment
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.settings.GoogleAuthenticatorSettingsFragment
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.databinding.FragmentSettingsBinding
import di.SettingsDependency
import javax.inject.Inject
import kotlinx.coroutines.launch
import theme.changeTheme
import theme.currentTheme

class SettingsFragment : BaseFragment(R.layout.fragment_settings), ViewModelHolder {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access, so a read before injectDependencies fails on the
     * uninitialized lateinit factory.
     */
    override val viewModel: SettingsViewModel by viewModels { viewModelFactory }

    /**
     * Bound to the current view, so it is only usable between view creation and view destruction.
     */
    private val binding: FragmentSettingsBinding by viewBinding(FragmentSettingsBinding::bind)

    /**
     * Holds the x and y scroll offsets in that order, matching the indices read back in
     * onViewStateRestored.
     */
    private val scrollPosition = intArrayOf(0, 0)

    /**
     * Only sets checked states, so the switches show whatever the view model last emitted rather
     * than keeping their own toggled value.
     */
    private fun handleSwitchState(state: SwitchStateUiModel) {
        binding.secondOption.isChecked = state.secondOptionEnabled
        binding.fourthOption.isChecked = state.fourthOptionEnabled
        binding.fingerPrint.isChecked = state.fingerPrintEnabled
        binding.themeSwitch.isChecked = state.themeEnabled
    }

    /**
     * Turns each one-shot action into navigation, a dialog or a theme change; the else branch
     * checks the two remaining objects by equality, and any other action does nothing.
     */
    private fun handleViewAction(action: SettingsViewModel.ViewAction) {
        when (action) {
            SettingsViewModel.ViewAction.OpenReportsSettings -> {
                with(requireActivity() as MainActivity?) {
                    this?.navigateTo(Activity.Main.Fragment.REPORTS_SETTINGS)
                    this?.setInnerScreen(true)
                }
            }
            SettingsViewModel.ViewAction.OpenChangePassword -> {
                ChangePasswordDialogFragment().show(
                    requireActivity().supportFragmentManager,
                    ChangePasswordDialogFragment::class.java.simpleName
                )
            }
            SettingsViewModel.ViewAction.OpenAbout -> {
                baseActivity().navigateTo(Activity.Main.Fragment.ABOUT)
            }
            SettingsViewModel.ViewAction.OpenGoogleAuthenticator -> {
                // Shown on childFragmentManager, so this dialog is scoped to this fragment, unlike
                // the password dialog, which goes on the activity's manager.
                GoogleAuthenticatorSettingsFragment().show(
                    childFragmentManager,
                    GoogleAuthenticatorSettingsFragment::class.java.simpleName
                )
            }

            is SettingsViewModel.ViewAction.ThemeChanged -> {
                // The theme is applied to the whole activity; the flag decides between the dark
                // and light styles.
                if (action.isDarkTheme) {
                    requireActivity().changeTheme(R.style.AppTheme_Dark)
                } else {
                    requireActivity().changeTheme(R.style.AppTheme_Light)
                }

            }

            else -> if (action == SettingsViewModel.ViewAction.OpenQuickPass) {
                // The extra flag marks that the quick-pass screen was opened from settings.
                baseActivity().openScreen(
                    Activity.Auth.Fragment.QUICK_PASS,
                    bundleOf("KEY_FROM_SETTINGS" to true)
                )
            } else if (action == SettingsViewModel.ViewAction.OpenFingerprintSetup) {
                // Opens the Auth activity itself with a flag asking it to start fingerprint
                // enabling.
                baseActivity().openScreen(
                    Activity.Auth,
                    bundleOf("KEY_ACTION_ENABLE_FINGERPRINT" to true)
                )
            }
        }
    }

    private fun hideTitleBar() {
        // The title bar is looked up by id only when the host is MainActivity.
        if (requireActivity() is MainActivity) {
            baseActivity().findViewById<View>(R.id.titlebar).visibility = View.GONE
        }
    }

    private fun hideFingerprintIfUnavailable() {
        // The fingerprint switch is hidden when either of the two checks returns false; otherwise
        // it keeps the visibility set in the layout.
        Goldfinger.Builder(context).build().also { goldFinger ->
            if (goldFinger.c().not() || goldFinger.b().not()) {
                binding.fingerPrint.isVisible = false
            }
        }
    }

    override fun onCreateViewSetup(savedInstanceState: Bundle?) {
        hideFingerprintIfUnavailable()
        binding.testSection.isVisible = false
        // Seeds the view model with the theme the activity is really using, so the theme switch
        // can start in the matching state.
        val isDarkTheme = requireActivity().currentTheme() == R.style.AppTheme_Dark
        viewModel.setDarkTheme(isDarkTheme)
        binding.firstOption.setOnClickListener { viewModel.firstOptionClicked() }
        binding.secondOption.setOnClickListener { viewModel.secondOptionClicked() }
        binding.thirdOption.setOnClickListener { viewModel.thirdOptionClicked() }
        binding.fourthOption.setOnClickListener { viewModel.fourthOptionClicked() }
        binding.fingerPrint.setOnClickListener { viewModel.fifthOptionClicked() }
        binding.themeSwitch.setOnClickListener {
            // Passes the opposite of the current theme, e.g. Light gives true, so the toggle asks
            // for the other theme.
            viewModel.themeToggled(requireActivity().currentTheme() != R.style.AppTheme_Dark)
        }
        binding.sixthOption.setOnClickListener { viewModel.sixthOptionClicked() }
        binding.testSection.setOnClickListener { baseActivity().navigateTo(Activity.Main.Fragment.TEST_SECTION) }
        hideTitleBar()
        // Remember the scroll offset so it can be restored after recreation
        binding.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, scrollX, scrollY, _, _ ->
            scrollPosition[0] = scrollX
            // Overwritten on every scroll event, so the array always holds the latest offset to
            // save.
            scrollPosition[1] = scrollY
        })
    }

    /**
     * Any null or wrong-typed step in the chain ends in IllegalStateException, so a missing
     * SettingsDependency fails fast instead of leaving the factory unset.
     */
    override fun injectDependencies() {
        (requireActivity().application as? DependencyHolder)
            ?.dependencies()
            ?.get(SettingsDependency::class.java)
            ?.get()
            ?.let { it as? SettingsDependency }
            ?.injector()
            ?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${SettingsDependency::class.java}")
    }

    override fun observeData() {
        // Collection is cancelled below STARTED and restarted on return, so switches are rendered
        // only while the view is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.switchStateFlow()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleSwitchState(it) }
        }
        // A separate coroutine is needed because collect suspends and would block the switch-state
        // collector.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewActionFlow()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleViewAction(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as a pair under a fixed key, so restoration can read both offsets back together.
        outState.putIntArray(ARTICLE_SCROLL_POSITION, scrollPosition)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // This local shadows the field, so the restored offset is used for scrolling but not
        // copied into the array.
        val scrollPosition = savedInstanceState?.getIntArray(ARTICLE_SCROLL_POSITION)
        with(binding.scrollView) {
            scrollPosition?.let { save ->
                post {
                    scrollTo(save[0], save[1])
                }
            }
        }
    }

    companion object {
        private const val ARTICLE_SCROLL_POSITION = "ARTICLE_SCROLL_POSITION"
    }
}
