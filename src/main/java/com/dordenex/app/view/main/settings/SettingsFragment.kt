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
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.getSharedPreferences
import com.dordenex.app.common.ext.showShortToast
import com.dordenex.app.common.utils.ContextStringProvider
import com.dordenex.app.common.utils.theme.ThemeManager
import com.dordenex.app.net.dto.NotificationsModel
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.view.main.settings.changepassword.ChangePasswordDialog
import com.dordenex.application_1xbet.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Settings screen built from R.xml.preferences. It shares one activity-scoped SettingsViewModel
 * with GoogleAuthDialog.
 */
class SettingsFragment : PreferenceFragmentCompat() {
    private lateinit var settingsViewModel: SettingsViewModel
    private lateinit var authenticatorPreference: SwitchPreferenceCompat

    companion object {
        /**
         * Used as the key of both the switch preference and the stored flag. GoogleAuthDialog
         * reads the flag to choose between enable and disable.
         */
        const val SP_AUTHENTICATOR = "SP_AUTHENTICATOR"
        /**
         * Set to 3 each time the user asks to create a quick pass.
         */
        const val SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER = "SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER"
        private const val SP_USE_FINGERPRINT = "SP_USE_FINGERPRINT"
        private val PREFS_APPEARANCE = "PREFS_APPEARANCE"
    }

    @SuppressLint("InlinedApi")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Activity scope lets GoogleAuthDialog get this same instance.
        settingsViewModel = requireActivity().run {
            ViewModelProviders.of(
                this,
                SettingsViewModelFactory2(
                    ContextStringProvider(requireContext()),
                    CrashlyticsLogger(requireContext())
                )
            ).get(SettingsViewModel::class.java)
        }

        // These binds run after the view model exists, because the authenticator and notification
        // binds observe it. Fingerprint preferences are bound earlier, in onCreatePreferences.
        bindPreferences()
        bindAppearancePreference()
        bindAboutPreference()
        bindReportsPreference()
        bindNotificationPreference()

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
        findPreference<Preference>("change_password")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            ChangePasswordDialog().show(parentFragmentManager, "change_password")
            true
        }
    }

    private fun bindAboutPreference() {
        findPreference<Preference>("about")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            getBaseActivity(this).navigateToScreen(Activity.Main.Fragment.ABOUT)
            true
        }
    }

    private fun bindAppearancePreference() {
        findPreference<SwitchPreferenceCompat>(PREFS_APPEARANCE)?.G0(
                ThemeManager.currentTheme(requireActivity()) == R.style.AppTheme_Dark
                )
        findPreference<SwitchPreferenceCompat>(PREFS_APPEARANCE)
            ?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            if ((preference as SwitchPreferenceCompat).F0()) {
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
                it.isExitPending = true
            }
            true
        }
    }


    private fun bindNotificationPreference() {
        // Any verification-state update hides the progress dialog shown after the toggle. The
        // value itself is not read.
        settingsViewModel.verificationState.observe(viewLifecycleOwner, Observer<OneShotValue<Boolean>> {
            getBaseActivity(this).hideProgressDialog()
        })
        val switchPreferenceCompat: SwitchPreferenceCompat? =
            findPreference<SwitchPreferenceCompat>("PUSH_NOTIFICATION")

        val sharedPreferences = getSharedPreferences(this)
        // Defaults to true, so notifications count as on until the user turns them off.
        val isNotificationsOn: Boolean =
            sharedPreferences.getBoolean("SP_NOTIFICATION", true)

        switchPreferenceCompat?.let { it.G0(isNotificationsOn) }
        switchPreferenceCompat?.setOnPreferenceChangeListener(
            Preference.OnPreferenceChangeListener { preference, _ ->
                // The switch still holds its old state here, so this is the requested one.
                val code: Boolean = !(preference as SwitchPreferenceCompat).F0()
                // The listener returns true without waiting for this launched block.
                GlobalScope.launch {
                    val notificationsModel = NotificationsModel()
                    notificationsModel.deviceNumber = SessionState.authToken
                    notificationsModel.idFcm = SessionState.partnerCode
                    // A requested true sends a verification code. A requested false confirms and
                    // stores false at once.
                    if (code) {
                        this@SettingsFragment.settingsViewModel.sendVerificationCode(
                            notificationsModel
                        )
                    } else {
                        this@SettingsFragment.settingsViewModel.confirmVerificationCode(
                            notificationsModel
                        )
                        getSharedPreferences(this@SettingsFragment).edit()
                            .putBoolean("SP_NOTIFICATION", false).apply()
                    }
                    getBaseActivity(this@SettingsFragment).showProgressDialog()
                    getSharedPreferences(this@SettingsFragment).edit()
                        .putBoolean("SP_NOTIFICATION", code).apply()
                }
                true
            })
    }

    private fun bindFingerprintPreferences() {
        val quickLoginStatusPref = findPreference<SwitchPreferenceCompat>("SP_QUICK_PASS_ENABLE")
        val useFingerprintPref = findPreference<SwitchPreferenceCompat>(SP_USE_FINGERPRINT)
        val goldfinger = Goldfinger.Builder(context).build()
        // Both checks must pass. enableFingerprintPref keeps the result for the quick-pass click
        // listener below.
        val fingerprintEnabled = goldfinger.b() && goldfinger.d()
        var enableFingerprintPref = fingerprintEnabled
        if (!enableFingerprintPref) {
            useFingerprintPref?.z0(false)
        }
        if (useFingerprintPref != null) {
            useFingerprintPref.l0(quickLoginStatusPref!!.F0())
        }
        quickLoginStatusPref!!.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            val switchPreferenceCompat: SwitchPreferenceCompat = preference as SwitchPreferenceCompat
            if (enableFingerprintPref) {
                useFingerprintPref?.l0(switchPreferenceCompat.F0())
                if (!switchPreferenceCompat.F0()) {
                    if (useFingerprintPref != null) {
                        useFingerprintPref.G0(false)
                    }
                }
            }
            // Enabling happens only after the quick pass is created on the auth screen.
            if (switchPreferenceCompat.F0()) {
                switchPreferenceCompat.G0(false)
                // The counter is reset to 3 before the Auth screen is opened with
                // KEY_ACTION_ENABLE_SHORT_PASS.
                getSharedPreferences(this).edit().putInt(
                    SP_QUICK_PASS_CREATE_REQUEST_REMAINS_COUNTER,
                    3
                ).apply()
                getBaseActivity(this).navigateToActivity(
                    Activity.Auth,
                    Bundle(1).apply {
                        putBoolean(
                            "KEY_ACTION_ENABLE_SHORT_PASS",
                            true
                        )
                    }
                )
            } else {
                // Turning quick pass off also clears sp_auth_full, sp_auth and the fingerprint
                // flag, since the fingerprint option depends on quick pass.
                getSharedPreferences(this).edit()
                    .putBoolean("sp_auth_full", false)
                    .putBoolean("sp_auth", false)
                    .remove(SP_USE_FINGERPRINT)
                    .apply()
            }
            true
        }

        useFingerprintPref?.onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
            val switchPreferenceCompat = preference as SwitchPreferenceCompat

            // Same pattern as quick pass: enabling goes through the Auth screen with
            // KEY_ACTION_ENABLE_FINGERPRINT, and disabling only removes the stored flag.
            if (switchPreferenceCompat.F0()) {
                switchPreferenceCompat.G0(false)
                getBaseActivity(this).navigateToActivity(
                    Activity.Auth,
                    Bundle(1).apply {
                        putBoolean(
                            "KEY_ACTION_ENABLE_FINGERPRINT", true
                        )
                    }
                )
            } else {
                getSharedPreferences(this).edit()
                    .remove(SP_USE_FINGERPRINT).apply()
            }
            true
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Fingerprint preferences need only the inflated screen and shared preferences, not the
        // view model, so they are bound here.
        setPreferencesFromResource(R.xml.preferences, null)
        bindFingerprintPreferences()
    }

    inner class AuthenticatorToggleListener(
        private val switchPreference: SwitchPreferenceCompat
    ) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference: Preference?): Boolean {
            switchPreference.G0(!switchPreference.F0())

            // The flag is saved before GoogleAuthDialog is shown, because the dialog reads it in
            // initViewModel.
            saveAuthenticatorEnabled(switchPreference.F0())
            if (switchPreference.F0()) {
                // l0(false) here is paired with l0(true) when switchState or errorMessage delivers
                // a value.
                switchPreference.l0(false)
                settingsViewModel.disableVerification()
            } else {
                GoogleAuthDialog().show(parentFragmentManager, GoogleAuthDialog::class.java.simpleName)
                if (!switchPreference.F0()) {
                    settingsViewModel.loadSecretKey()
                }
            }
            return true
        }
    }

    private fun initAuthenticatorPreference() {
        // These observers are added before authenticatorPreference is assigned below. LiveData
        // delivers only once viewLifecycleOwner is started, which is after onActivityCreated
        // returns.
        settingsViewModel.switchState.observe(viewLifecycleOwner, Observer<OneShotValue<Boolean>> {
            it.consume()?.also { isEnabled ->
                with(authenticatorPreference) {
                    l0(true)
                    G0(isEnabled)
                    saveAuthenticatorEnabled(isEnabled)
                }
            }
        })
        // GoogleAuthDialog observes the same errorMessage.
        settingsViewModel.errorMessage.observe(viewLifecycleOwner, Observer<OneShotValue<String>> {
            val message = it.consume() ?: return@Observer
            authenticatorPreference.l0(true)
            showShortToast(this, message)
        })
        authenticatorPreference = findPreference<Preference>(SP_AUTHENTICATOR)!! as SwitchPreferenceCompat
        authenticatorPreference.onPreferenceClickListener = AuthenticatorToggleListener(authenticatorPreference)
    }

    private fun tintPreferenceIcons(preference: Preference, tintColour: Int) {
        when (preference) {
            is PreferenceGroup -> {
                // Groups are walked recursively, so icons inside nested categories are tinted too.
                for (i in 0 until preference.L0()) {
                    tintPreferenceIcons(preference.getPreference(i), tintColour)
                }
            }
            else -> {
                // SRC_IN replaces the icon's colour and keeps its alpha.
                preference.icon?.setColorFilter(tintColour, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * apply() writes to disk asynchronously, but it updates the in-memory value at once. Reads
     * made right after this call see the new flag.
     */
    private fun saveAuthenticatorEnabled(enable: Boolean) {
        getSharedPreferences(this).edit()
            .putBoolean(SP_AUTHENTICATOR, enable)
            .apply()
    }
}
