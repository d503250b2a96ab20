/*
 * Shows the app's version on a settings screen and lets the user check for an update when a
 * feature flag allows it. A click starts the view model's check and shows a progress overlay. The
 * update state flow, collected while the view is at least STARTED, hides the overlay and opens one
 * of three dialogs. Confirming the update dialog either requests storage permissions or hands off
 * to the base activity to start the download. The host MainActivity's settings-opened flag is set
 * when the view is created and cleared on detach.
 */
package com.dordenex.app.view.main.settings

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dordenex.app.common.extentions.appVersion
import com.dordenex.app.common.extentions.requireBaseActivity
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import config.FeatureFlags
import databinding.FragmentAboutBinding
import di.SettingsComponentProvider
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import javax.inject.Inject

class AboutApplicationFragment : BaseFragment(R.layout.fragment_about) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val binding by viewBinding(FragmentAboutBinding::bind)
    override val viewModel: AboutApplicationViewModel by viewModels { viewModelFactory }

    /**
     * Toggles the overlay from the included progress layout; only a check click shows it, and each
     * received update state hides it.
     */
    private fun setProgressVisible(visible: Boolean) {
        binding.progressDialog.root.isVisible = visible
    }

    private fun showUpdateDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.update)
            .setMessage(R.string.application_update_is_available)
            .setPositiveButton(android.R.string.ok, ::onUpdateConfirmed)
            .setNegativeButton(android.R.string.cancel, ::onUpdateDismissed)
            .show()
    }

    /**
     * Both storage permissions are checked, but the request path runs only when neither is granted
     * and the SDK is below 33; in every other case the download starts at once.
     */
    private fun onUpdateConfirmed(dialog: DialogInterface, which: Int) {
        val permissionStatus = ContextCompat.checkSelfPermission(
            requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val permissionREAD = ContextCompat.checkSelfPermission(
            requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
        // Storage permissions are only requested below API 33
        if ((permissionStatus != PackageManager.PERMISSION_GRANTED &&
                permissionREAD != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT < 33
        ) {
            // No permission-result handling appears here, so a later confirm tap is what reaches
            // the download branch after permissions are granted.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE),
                101
            )
        }
        else {
            // Requires the hosting activity to be a BaseActivity; the cast throws otherwise.
            requireBaseActivity().startUpdateDownload(requireActivity() as BaseActivity)
        }
    }

    private fun onUpdateDismissed(dialog: DialogInterface, which: Int) = Unit

    private fun showLatestVersionDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.latest_version)
            .setPositiveButton(android.R.string.ok, ::onLatestVersionDismissed)
            .show()
    }

    private fun onLatestVersionDismissed(
        dialog: DialogInterface,
        which: Int
    ) = Unit

    /**
     * The overlay is hidden before branching because every state, including Error, ends the check
     * that onCheckUpdateClicked began.
     */
    private fun handleUpdateState(state: AboutApplicationViewModel.UpdateState) {
        setProgressVisible(false)
        when (state) {
            is AboutApplicationViewModel.UpdateState.Error -> {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(R.string.network_error)
                    .setPositiveButton(android.R.string.ok, ::onNetworkErrorDismissed)
                    .show()
            }

            AboutApplicationViewModel.UpdateState.UpdateAvailable -> showUpdateDialog()

            AboutApplicationViewModel.UpdateState.LatestVersion -> showLatestVersionDialog()
        }
    }

    private fun onNetworkErrorDismissed(dialog: DialogInterface, which: Int) = Unit

    /**
     * The check is triggered before the overlay is shown, and the overlay stays visible until
     * handleUpdateState receives the next state.
     */
    private fun onCheckUpdateClicked(view: View) {
        viewModel.checkForUpdate()
        setProgressVisible(true)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // When the flag is off the button is hidden, so no check can be started from this screen.
        if (!FeatureFlags.isUpdateCheckEnabled) {
            binding.checkUpdateButton.isVisible = false
        }

        // The nullable cast skips the flag only when the fragment has no activity; a non-null
        // activity of another type makes the cast throw.
        val mainActivity = activity as MainActivity?
        mainActivity?.setSettingsOpened(true)

        // Only the pair's first value is shown; if appVersion() yields null, the label is given
        // null text and shows nothing.
        val publicBuildVersion = requireContext().appVersion()
        binding.versionText.text = publicBuildVersion?.first
        binding.checkUpdateButton.setOnClickListener(::onCheckUpdateClicked)
    }

    /**
     * Every step is a safe cast or safe call, so a missing holder, provider or component ends in
     * the IllegalStateException instead of a partial injection.
     */
    override fun inject() {
        ((requireActivity().application as? DependencyHolder)
            ?.dependencies?.get(SettingsComponentProvider::class.java)?.get() as? SettingsComponentProvider)
            ?.settingsComponent()?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${SettingsComponentProvider::class.java}")
    }

    override fun onObserveData() {
        // flowWithLifecycle pauses collection below STARTED, so no dialogs are built while the
        // fragment is stopped.
        lifecycleScope.launch {
            viewModel.observeUpdateState()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect {
                    handleUpdateState(it)
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Undoes the flag set in onViewCreated; unlike that call, requireActivity() and the non-null
     * cast throw if the activity is missing or of another type.
     */
    override fun onDetach() {
        super.onDetach()

        val mainActivity = requireActivity() as MainActivity
        mainActivity.setSettingsOpened(false)
    }
}
