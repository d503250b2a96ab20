/*
 * Runs the authenticator enable or disable flow against the activity-scoped SettingsViewModel,
 * which it shares with SettingsFragment. Once the view exists, it picks the action from the stored
 * SP_AUTHENTICATOR flag, registers its observers and wires the send button, which passes the typed
 * code to verify. When secret data arrives, the dialog either opens its barcode URL in another app
 * or, if no app can handle it, shows the secret key with a copy button and opens the store page. A
 * successful verification result removes the dialog, and error messages appear as toasts.
 */
package com.dordenex.app.view.main.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.ext.sharedPreferences
import com.dordenex.app.common.ext.showShortToastByResId
import com.dordenex.app.common.ext.showToast
import com.dordenex.app.net.dto.GoogleAuthenticatorParams
import com.dordenex.application_1xbet.R

class GoogleAuthDialog : AppCompatDialogFragment() {
    private lateinit var settingsViewModel: SettingsViewModel
    private lateinit var action: SettingsViewModel.VerificationAction

    /**
     * Handles secret data from the view model. A null from consume() ends the handling with no
     * change to the UI.
     */
    inner class AuthInfoObserver<T> : Observer<OneShotValue<GoogleAuthenticatorParams>> {
        override fun onChanged(t: OneShotValue<GoogleAuthenticatorParams>) {
            val authInfo = t.consume() ?: return
            val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(authInfo.barcodeUrl)
            }
            val br = requireContext().packageManager
            // resolveActivity returns null when no installed activity can view the barcode URL,
            // and only that case shows the manual fallback.
            if (browserIntent.resolveActivity(br) != null) {
                startActivity(browserIntent)
            } else {
                // Nothing can open the barcode link: show the key for manual entry
                // and offer the authenticator app in the store.
                requireView().findViewById<TextView>(com.dordenex.app.R.id.google_auth_key).text =
                    authInfo.secretKey
                requireView().findViewById<MaterialButton>(com.dordenex.app.R.id.copy_btn)
                    .setOnClickListener(CopySecretKeyListener(authInfo))
                requireView().findViewById<LinearLayout>(com.dordenex.app.R.id.google_auth_not_find).visibility =
                    View.VISIBLE
                launchAuthenticatorMarket()
            }
        }

        /**
         * Each listener is bound to one set of params, so it copies the same key that was written
         * into the key field alongside it.
         */
        inner class CopySecretKeyListener(
            private val authInfo: GoogleAuthenticatorParams
        ): View.OnClickListener {

            override fun onClick(v: View?) {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE)
                        as ClipboardManager
                // The clip label comes from a string resource, and the clip text is the secret
                // key.
                val clip = ClipData.newPlainText(context?.getString(R.string.__your_promo), authInfo.secretKey)
                clipboard.setPrimaryClip(clip)
                val message = R.string.__copied_to_clipboard
                this@GoogleAuthDialog.showShortToastByResId(message)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.dialog_google_authentificator_settings, container
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViewModel must run first, because both later steps read the lateinit
        // settingsViewModel and action fields and would throw if they were unset.
        initViewModel()
        observeViewModel()
        setupSendCodeButton()
    }

    private fun launchAuthenticatorMarket() {
        val uri = Uri.parse("market://details?id=com.google.android.apps.authenticator2")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            requireContext().startActivity(goToMarket)
        } catch (e: Exception) {
            showShortToastByResId(R.string.__market_not_find)
        }
    }

    private fun setupSendCodeButton() {
        requireView().findViewById<MaterialButton>(com.dordenex.app.R.id.send_google_auth_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The code is sent as typed, with no check here, even when it is empty.
                val code = requireView().findViewById<TextInputEditText>(com.dordenex.app.R.id.google_auth_code).text.toString()
                settingsViewModel.verify(action, code)
            }
        })
    }

    private fun initViewModel() {
        val pr = sharedPreferences
        val authenticatorEnabled = pr.getBoolean(SettingsFragment.SP_AUTHENTICATOR, false)
        // A stored true means the authenticator is on, so the dialog turns it off; false or a
        // missing key selects ENABLE. SettingsFragment saves this flag before it shows the dialog.
        action = if (authenticatorEnabled) SettingsViewModel.VerificationAction.DISABLE else SettingsViewModel.VerificationAction.ENABLE
        // The view model is scoped to the activity, so this returns the instance SettingsFragment
        // already created with its factory, and both screens observe the same LiveData.
        settingsViewModel = requireActivity().run { ViewModelProviders.of(this).get(SettingsViewModel::class.java) }
    }

    private fun observeViewModel() {
        settingsViewModel.verificationResult.observe(this, Observer<OneShotValue<SettingsViewModel.VerificationResult>> {
            it.consume()?.apply {
                // Only a successful result closes the dialog; a failed one leaves it open so
                // another code can be entered.
                if (success) {
                    val fm: FragmentManager? = fragmentManager
                    // fragmentManager is null once the fragment is detached, and in that case
                    // nothing is removed.
                    if (fm != null) fm.beginTransaction().run {
                        remove(this@GoogleAuthDialog)
                        commit()
                    }
                }
            }
        })
        settingsViewModel.secretData.observe(
            this,
            AuthInfoObserver<OneShotValue<GoogleAuthenticatorParams>>()
        )
        settingsViewModel.errorMessage.observe(this, Observer<OneShotValue<String>> { it ->
            it.consume()?.let { text -> showToast(text) }
        })
    }
}
