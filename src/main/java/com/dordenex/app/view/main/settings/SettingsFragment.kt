/*
 * Builds the settings screen from an XML preference resource and wires each preference to
 * navigation, theme changes or SettingsViewModel calls. onCreatePreferences inflates the screen
 * and sets up the quick pass and fingerprint switches. onActivityCreated then gets the
 * activity-scoped SettingsViewModel through its factory and binds the remaining preferences, so
 * the view model exists before any observer is registered. The authenticator switch keeps its old
 * state while a request runs, changes only when switchState delivers a value, and mirrors that
 * state into shared preferences under SP_AUTHENTICATOR, which GoogleAuthDialog reads to choose its
 * action. Notification changes call the view model from a GlobalScope coroutine.
 */
package com.dordenex.app.view.main.settings

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import co.infinum.goldfinger.Goldfinger
import com.dordenex.app.common.Activity
import com.dordenex.app.common.CrashlyticsLogger
import com.dordenex.app.common.OneShotValue
import com.dordenex.app.common.SessionState
import com.dordenex.app.common.ext.baseActivity
import com.dordenex.app.common.ext.sharedPreferences
import com.dordenex.app.common.ext.showToast
import com.dordenex.app.common.utils.ContextStringProvider
import com.dordenex.app.common.utils.theme.ThemeManager
import com.dordenex.app.net.dto.NotificationsModel
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.settings.changepassword.ChangePasswordDialog
import com.dordenex.application_1xbet.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsFragment : PreferenceFragmentCompat() {
    private lateinit var settingsViewModel: SettingsViewModel
    private lateinit var authenticatorPreference: SwitchPreferenceCompat

    companion object {
        /**
         * This key serves both as the preference key in the XML and as the shared-preferences key
         * that GoogleAuthDialog reads.
         */
        const val SP_AUTHENTICATOR = "SP_AUTHENTICATOR"
        /**
         * Stored as 3 when the user asks to turn on the quick pass, just before the auth screen
         * opens.
         */
        const val SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER = "SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER"
        private const val SP_USE_FINGERPRINT = "SP_USE_FINGERPRINT"
        private val PREFS_APPEARANCE = "PREFS_APPEARANCE"
    }

    @SuppressLint("InlinedApi")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is created here with the factory; GoogleAuthDialog later gets this same
        // activity-held instance without one.
        settingsViewModel = requireActivity().run {
            ViewModelProviders.of(
                this,
                SettingsViewModelFactory2(
                    ContextStringProvider(requireContext()),
                    CrashlyticsLogger(requireContext())
                )
            ).get(SettingsViewModel::class.java)
        }

        // The bind steps need settingsViewModel from above and the preference screen that
        // onCreatePreferences has already inflated.
        bindPreferences()
        bindAppearancePreference()
        bindAboutPreference()
        bindReportsPreference()
        bindNotificationPreference()

        // Starts at the root screen and recurses, so every leaf preference icon gets the same
        // tint.
        tintPreferenceIcons(
            preferenceScreen,
            ContextCompat.getColor(requireContext(), R.color.colorIconSettingsLight)
        )
        listView.isNestedScrollingEnabled = false
    }

    private fun bindPreferences() {
        initAuthenticatorPreference()
        bindChangePasswordPreference()
    }

    private fun bindChangePasswordPreference() {
        // Returning true marks the click as handled.
        findPreference<Preference>("change_password")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            ChangePasswordDialog().show(parentFragmentManager, "change_password")
            true
        }
    }

    private fun bindAboutPreference() {
        findPreference<Preference>("about")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            baseActivity.navigateToScreen(Activity.Main.Fragment.ABOUT)
            true
        }
    }

    private fun bindAppearancePreference() {
        // The initial state mirrors the current theme: the switch is checked only when that theme
        // is the dark style.
        findPreference<SwitchPreferenceCompat>(PREFS_APPEARANCE)?.setChecked(
                ThemeManager.currentTheme(requireActivity()) == R.style.AppTheme_Dark
                )
        findPreference<SwitchPreferenceCompat>(PREFS_APPEARANCE)
            ?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            if ((preference as SwitchPreferenceCompat).isChecked) {
                ThemeManager.applyTheme(requireActivity(), R.style.AppTheme_Dark)
            } else {
                ThemeManager.applyTheme(requireActivity(), R.style.AppTheme_Light)
            }
            true
        }
    }

    private fun bindReportsPreference() {
        findPreference<Preference>("PREFS_REPORT_SETTINGS")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val activity = requireActivity() as MainActivity
            activity?.also {
                it.navigateToScreen(Activity.Main.Fragment.REPORTS_SETTINGS)
                it.exitPending = true
            }
            true
        }
    }


    private fun bindNotificationPreference() {
        // Any delivered verification state hides the progress dialog that the change listener
        // below shows, whatever the value holds.
        settingsViewModel.verificationState.observe(viewLifecycleOwner, Observer<OneShotValue<Boolean>> {
            baseActivity.hideProgressDialog()
        })
        val switchPreferenceCompat: SwitchPreferenceCompat? =
            findPreference<SwitchPreferenceCompat>("PUSH_NOTIFICATION")

        val sharedPreferences = this.sharedPreferences
        // Defaults to on when the flag was never stored.
        val isNotificationsOn: Boolean =
            sharedPreferences.getBoolean("SP_NOTIFICATION", true)

        switchPreferenceCompat?.let { it.setChecked(isNotificationsOn) }
        switchPreferenceCompat?.setOnPreferenceChangeListener(
            Preference.OnPreferenceChangeListener { preference, _ ->
                // The switch still holds its old state here, so this is the requested one.
                val code: Boolean = !(preference as SwitchPreferenceCompat).isChecked
                val viewModel = settingsViewModel
                baseActivity.showProgressDialog()
                // The launch returns at once. The view model calls and preference writes run in
                // the coroutine after this listener has already returned true.
                GlobalScope.launch {
                    val notificationsModel = NotificationsModel()
                    notificationsModel.deviceNumber = SessionState.authToken
                    notificationsModel.idFcm = SessionState.partnerCode
                    // Example: the switch was off, so code is true, sendVerificationCode runs and
                    // SP_NOTIFICATION ends true. If the switch was on, confirmVerificationCode
                    // runs and the flag ends false.
                    if (code) {
                        viewModel.sendVerificationCode(
                            notificationsModel
                        )
                    } else {
                        viewModel.confirmVerificationCode(
                            notificationsModel
                        )
                        sharedPreferences.edit()
                            .putBoolean("SP_NOTIFICATION", false).apply()
                    }
                    sharedPreferences.edit()
                        .putBoolean("SP_NOTIFICATION", code).apply()
                }
                // Returning true lets the switch take its new state right away, before the
                // coroutine finishes.
                true
            })
    }

    private fun bindFingerprintPreferences() {
        val quickLoginStatusPref = findPreference<SwitchPreferenceCompat>("SP_QUICK_PASS_ENABLE")
        val useFingerprintPref = findPreference<SwitchPreferenceCompat>(SP_USE_FINGERPRINT)
        val goldfinger = Goldfinger.Builder(context).build()
        // The fingerprint option needs fingerprint hardware and at least one enrolled fingerprint;
        // without both, its switch is hidden.
        val fingerprintEnabled = goldfinger.hasFingerprintHardware() && goldfinger.hasEnrolledFingerprint()
        var enableFingerprintPref = fingerprintEnabled
        if (!enableFingerprintPref) {
            useFingerprintPref?.setVisible(false)
        }
        if (useFingerprintPref != null) {
            // The fingerprint switch is enabled only while the quick pass is checked. The !!
            // throws if the quick pass preference is missing from the XML.
            useFingerprintPref.setEnabled(quickLoginStatusPref!!.isChecked)
        }
        quickLoginStatusPref!!.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            val switchPreferenceCompat: SwitchPreferenceCompat = preference as SwitchPreferenceCompat
            // Turning the quick pass off also disables and unchecks the fingerprint switch, which
            // depends on it.
            if (enableFingerprintPref) {
                useFingerprintPref?.setEnabled(switchPreferenceCompat.isChecked)
                if (!switchPreferenceCompat.isChecked) {
                    if (useFingerprintPref != null) {
                        useFingerprintPref.setChecked(false)
                    }
                }
            }
            // Enabling happens only after the quick pass is created on the auth screen.
            if (switchPreferenceCompat.isChecked) {
                // The switch is set back to off until the auth screen creates the quick pass. The
                // counter is stored as 3, and the bundle carries KEY_ACTION_ENABLE_SHORT_PASS for
                // that screen.
                switchPreferenceCompat.setChecked(false)
                sharedPreferences.edit().putInt(
                    SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER,
                    3
                ).apply()
                baseActivity.navigateToActivity(
                    Activity.Auth,
                    Bundle(1).apply {
                        putBoolean(
                            "KEY_ACTION_ENABLE_SHORT_PASS",
                            true
                        )
                    }
                )
            } else {
                // Turning the quick pass off clears both auth flags and the stored fingerprint
                // choice in one apply.
                sharedPreferences.edit()
                    .putBoolean("sp_auth_full", false)
                    .putBoolean("sp_auth", false)
                    .remove(SP_USE_FINGERPRINT)
                    .apply()
            }
            true
        }

        useFingerprintPref?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            val switchPreferenceCompat = preference as SwitchPreferenceCompat

            // The same pattern applies here: a tap that checks the switch is undone, and the auth
            // screen opens with KEY_ACTION_ENABLE_FINGERPRINT. Unchecking only removes the stored
            // fingerprint choice.
            if (switchPreferenceCompat.isChecked) {
                switchPreferenceCompat.setChecked(false)
                baseActivity.navigateToActivity(
                    Activity.Auth,
                    Bundle(1).apply {
                        putBoolean(
                            "KEY_ACTION_ENABLE_FINGERPRINT", true
                        )
                    }
                )
            } else {
                sharedPreferences.edit()
                    .remove(SP_USE_FINGERPRINT).apply()
            }
            true
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Runs before onActivityCreated, so the preferences exist when the later bind steps look
        // them up. The fingerprint wiring needs no view model, so it is done here.
        setPreferencesFromResource(R.xml.preferences, null)
        bindFingerprintPreferences()
    }

    /**
     * Click handler for the authenticator switch that keeps the visible state unchanged until the
     * view model reports an outcome.
     */
    inner class AuthenticatorToggleListener(
        private val switchPreference: SwitchPreferenceCompat
    ) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference: Preference): Boolean {
            // The switch has already toggled itself when this runs, so flipping it again restores
            // the state from before the tap. Example: the switch was off, the tap turned it on,
            // this turns it off again, false is saved and the dialog opens with ENABLE.
            switchPreference.setChecked(!switchPreference.isChecked)

            saveAuthenticatorEnabled(switchPreference.isChecked)
            // Checked here means the authenticator was on before the tap, so the request is to
            // disable it.
            if (switchPreference.isChecked) {
                // setEnabled(false) here is paired with setEnabled(true) when switchState or errorMessage delivers
                // a value.
                switchPreference.setEnabled(false)
                settingsViewModel.disableVerification()
            } else {
                // The dialog is shown first and loadSecretKey is requested after; the dialog
                // observes secretData on the shared view model.
                GoogleAuthDialog().show(parentFragmentManager, GoogleAuthDialog::class.java.simpleName)
                if (!switchPreference.isChecked) {
                    settingsViewModel.loadSecretKey()
                }
            }
            return true
        }
    }

    private fun initAuthenticatorPreference() {
        // These observers are registered before authenticatorPreference is assigned. LiveData
        // delivers only once the view lifecycle is started, which comes after this method returns,
        // so the field is set by the time they run.
        settingsViewModel.switchState.observe(viewLifecycleOwner, Observer<OneShotValue<Boolean>> {
            it.consume()?.also { isEnabled ->
                with(authenticatorPreference) {
                    // Re-enables the switch that the toggle listener disabled, then shows and
                    // stores the state the view model reported.
                    setEnabled(true)
                    setChecked(isEnabled)
                    saveAuthenticatorEnabled(isEnabled)
                }
            }
        })
        settingsViewModel.errorMessage.observe(viewLifecycleOwner, Observer<OneShotValue<String>> {
            val message = it.consume() ?: return@Observer
            // An error also re-enables the switch and leaves its checked state as it was.
            authenticatorPreference.setEnabled(true)
            showToast(message)
        })
        // The !! throws if the XML has no preference with this key, and the cast requires that
        // preference to be a switch.
        authenticatorPreference = findPreference<Preference>(SP_AUTHENTICATOR)!! as SwitchPreferenceCompat
        authenticatorPreference.onPreferenceClickListener = AuthenticatorToggleListener(authenticatorPreference)
    }

    private fun tintPreferenceIcons(preference: Preference, tintColour: Int) {
        // Every child of a group is visited, but only non-group preferences get their icon tinted,
        // and those with no icon are skipped.
        when (preference) {
            is PreferenceGroup -> {
                for (i in 0 until preference.preferenceCount) {
                    tintPreferenceIcons(preference.getPreference(i), tintColour)
                }
            }
            else -> {
                // SRC_IN replaces the icon's colours with the tint while keeping its shape.
                preference.icon?.setColorFilter(tintColour, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * GoogleAuthDialog reads this stored value: true makes it pick DISABLE and false makes it pick
     * ENABLE.
     */
    private fun saveAuthenticatorEnabled(enable: Boolean) {
        sharedPreferences.edit()
            .putBoolean(SP_AUTHENTICATOR, enable)
            .apply()
    }
}
