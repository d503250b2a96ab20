/*
 * Shows a dialog where the user types an authenticator code. Dependencies are injected in
 * onAttach, and onViewCreated then subscribes to two view-model flows and wires the confirm
 * button. The button hands the typed text to the view model, which answers on the action flow with
 * either a link to open or a request to close. If no app can open the link, the dialog shows the
 * secret key with a copy button and tries to open a store page. View-model messages appear as
 * toasts.
 */
package com.dordenex.app.view.main.settings

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import com.dordenex.app.common.extentions.showToast
import com.dordenex.app.view.main.settings.GoogleAuthenticatorViewModel.Action
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import databinding.DialogGoogleAuthentificatorSettingsBinding
import di.SettingsComponentProvider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject
import model.ReportsSettingsActions

class GoogleAuthenticatorSettingsFragment : AppCompatDialogFragment(R.layout.dialog_google_authentificator_settings) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * viewModels is lazy, so the factory is first read on first access. Here that first access is
     * in onViewCreated, after onAttach has injected the factory.
     */
    private val viewModel: GoogleAuthenticatorViewModel by viewModels { viewModelFactory }
    private val binding by viewBinding(DialogGoogleAuthentificatorSettingsBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val application: Application = requireActivity().application
        // Each step of the lookup can fail: the application may not be a DependencyHolder, may
        // have no entry for this class, or may return another type. Any failure throws, so the
        // dialog cannot run without the settings component.
        val provider = (application as? DependencyHolder)
            ?.dependencies()
            ?.get(SettingsComponentProvider::class.java)
            ?.get() as? SettingsComponentProvider
            ?: throw IllegalStateException("Cannot create dependency ${SettingsComponentProvider::class.java}")
        provider.component()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("onCreate", "Current screen: ${GoogleAuthenticatorSettingsFragment::class.java.name}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        setupSubmitButton()
    }

    private fun setupSubmitButton() {
        binding.btnConfirm.setOnClickListener {
            // The text is passed on unchanged, including an empty string, so any checking is left
            // to the view model.
            val code = binding.etCode.text.toString()
            viewModel.onCodeEntered(code)
        }
    }

    private fun initObservers() {
        // Collection runs only while the view is at least STARTED and is cancelled with the view's
        // lifecycle scope, so the handlers never touch the binding after the view is destroyed.
        // Actions other than Link and Back are ignored.
        viewModel.getActions().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                if (it is Action.Link) {
                    openAuthenticatorLink(it.googleAuthModel)
                } else if (it is Action.Back) {
                    navigateBack()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getMessages().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                showToast(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun openAuthenticatorLink(googleAuthModel: ReportsSettingsActions) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(googleAuthModel.url))
        // Any exception from startActivity, not only a missing handler, switches to the
        // manual-entry fallback.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            // No app can open the link: show the key for manual entry and open the store page
            binding.tvSecretKey.text = googleAuthModel.secretKey
            // The copy button gets its listener only here, so it does nothing until the fallback
            // has shown the key.
            binding.btnCopy.setOnClickListener {
                copyToClipboard(googleAuthModel)
            }
            binding.llNotFound.visibility = View.VISIBLE
            openMarket()
        }
    }

    private fun copyToClipboard(googleAuthModel: ReportsSettingsActions) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label comes from a string resource. If the fragment is detached, context is
        // null and the label is null.
        val clip = ClipData.newPlainText(context?.getString(R.string.your_promo), googleAuthModel.secretKey)
        clipboard.setPrimaryClip(clip)
        showToast(R.string.copied_to_clipboard)
    }

    private fun openMarket() {
        val uriString = "market://details?id=${"com.google.android.apps.authenticator2"}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        // The store intent is launched from the context with FLAG_ACTIVITY_NEW_TASK. If no app can
        // handle it, only a toast is shown.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            requireContext().startActivity(intent)
        } catch (e: Exception) {
            showToast(R.string.market_not_find)
        }
    }

    private fun navigateBack() {
        // The dialog closes by removing this fragment in a parent-manager transaction. commit is
        // asynchronous, so the removal happens after this call returns.
        parentFragmentManager.beginTransaction()
            .remove(this)
            .commit()
    }

    companion object
}
