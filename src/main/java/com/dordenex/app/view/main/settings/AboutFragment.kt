/*
 * Shows the installed app version and, when the check button is tapped, asks SettingsViewModel2
 * for version info and answers with one of three dialogs: network error, update available or
 * already latest. The tap sets checkRequested, starts fetchVersionInfo and shows a progress
 * dialog. The LiveData observer then clears the flag, hides that dialog and picks the next one by
 * comparing version_build with the installed build number. While the fragment is attached, the
 * host MainActivity's exitPending is true, and onDetach sets it back to false.
 */
package com.dordenex.app.view.main.settings

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dordenex.app.common.CrashlyticsLogger
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.app.common.ext.getAppVersion
import com.dordenex.app.common.ext.baseActivity
import com.dordenex.app.common.utils.ContextStringProvider
import com.dordenex.app.net.dto.ApplicationAbout
import com.dordenex.app.updateCheckEnabled
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R

class AboutFragment : Fragment(R.layout.fragment_about) {
    /**
     * It is taken from the activity's ViewModelProvider, so it outlives this fragment and its
     * LiveData keeps the last posted result.
     */
    private lateinit var applicationViewModel: SettingsViewModel2
    /**
     * Set by the check button and cleared by the next value the observer sees, so values not asked
     * for are dropped.
     */
    private var checkRequested = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hide the update button when update checks are disabled
        if (!updateCheckEnabled) {
            requireView().findViewById<MaterialButton>(R.id.btn_check_update)
                .visibility = View.GONE
        }

        (activity as MainActivity?)?.exitPending = true

        // The first element of getAppVersion's pair is shown here as text, and the second is
        // compared below as the installed build number.
        val versionView = requireView().findViewById<TextView>(R.id.text_version_code)
        versionView.text = requireContext().getAppVersion()?.first

        activity?.run {
            // The view model is scoped to the activity, so the factory only creates one when the
            // activity has none yet. Later calls return the existing instance.
            applicationViewModel = ViewModelProviders.of(this, SettingsViewModelFactory(utils = ContextStringProvider(requireContext()),appConfig = CrashlyticsLogger(requireContext()))).get(
                SettingsViewModel2::class.java)

            // Only a result asked for by a tap is handled. It hides the progress dialog first, so
            // it closes whichever dialog follows.
            applicationViewModel.responseLiveData.observe(viewLifecycleOwner, Observer<ApplicationAbout> { output ->
                if (!checkRequested) return@Observer
                // Cleared before any dialog is shown, so the same value redelivered to a new
                // observer (for example after the view is recreated) is ignored.
                checkRequested = false
                baseActivity.hideProgressDialog()

                // Gson returns null for a null body string, so a response without a body arrives
                // here as null.
                if (output == null) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(R.string.__network_error)
                        .setPositiveButton(android.R.string.ok, NetworkErrorDismissListener)
                        .show()
                    return@Observer
                }

                // Example: a server build of 57 against installed build 56 offers the update,
                // while 56 or lower shows the latest-version message. The !! throws if
                // getAppVersion returns null.
                if (output.version_build > requireContext().getAppVersion()!!.second) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.__update)
                        .setMessage(R.string.__application_update_is_available)
                        .setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int ->
                            if (ContextCompat.checkSelfPermission(
                                    requireActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                                    requireActivity(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                // Reached only when both storage permissions are denied; if either
                                // one is granted, the download starts instead. Request code 101
                                // comes back in the activity's permission result callback.
                                ActivityCompat.requestPermissions(
                                    requireActivity(),
                                    arrayOf(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    ), 101
                                )
                            } else {
                                baseActivity.startApkDownload(requireActivity() as BaseActivity)
                            }
                        }
                        .setNegativeButton(android.R.string.cancel, UpdateCancelListener)
                        .show()
                } else {
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(R.string.__latest_version)
                        .setPositiveButton(android.R.string.ok, LatestVersionDismissListener)
                        .show()
                }
            })

            // The flag is set before the fetch starts, so a quickly posted result is not dropped
            // by the observer's guard.
            requireView().findViewById<MaterialButton>(R.id.btn_check_update).setOnClickListener {
                checkRequested = true
                applicationViewModel.fetchVersionInfo()
                baseActivity.showProgressDialog()
            }
        } ?: throw NullPointerException()
    }

    /**
     * Reverses the exitPending flag that onActivityCreated set on the host activity.
     */
    override fun onDetach() {
        super.onDetach()
        (requireActivity() as MainActivity?)?.exitPending = false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
