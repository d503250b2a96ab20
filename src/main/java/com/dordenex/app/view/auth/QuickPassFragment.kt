/*
 * Drives a four-digit PIN screen that either sets up a quick login or uses the PIN to sign in,
 * with optional fingerprint unlock. In setup mode the PIN is typed twice. On a match, the password
 * passed in the arguments is encrypted with the PIN and stored in AuthStorage. In login mode the
 * fourth digit decrypts that stored value and starts a login on the view model, whose observed
 * result decides between the main screen, a fingerprint enrolment offer or the 2FA screen.
 * Fingerprint unlock stores the PIN itself under a Goldfinger key, so a successful scan refills
 * password and runs the same decrypt-and-login path.
 */
package com.dordenex.app.view.auth

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import co.infinum.goldfinger.Error
import co.infinum.goldfinger.Goldfinger
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dordenex.app.common.Activity
import com.dordenex.app.common.SessionState
import com.dordenex.app.common.base.BaseFragment2
import com.dordenex.app.common.ext.getApp
import com.dordenex.app.common.ext.getAppVersion
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.getDefaultPreferences
import com.dordenex.app.common.ext.getSharedPreferences
import com.dordenex.app.common.ext.openScreen
import com.dordenex.app.common.ext.showToastByResId
import com.dordenex.app.common.ext.underline
import com.dordenex.app.common.utils.AesCrypto
import com.dordenex.app.data.AuthStorage
import com.dordenex.app.net.dto.LoginViewModel
import com.dordenex.app.net.report.LoginData
import com.dordenex.app.viewmodel.AccountViewModel
import com.dordenex.application_1xbet.R

class QuickPassFragment : BaseFragment2<AccountViewModel>(R.layout.fragment_quick_pass) {
    /**
     * Created on first use from the application's default preferences; every flag, counter and
     * ciphertext this screen reads or writes goes through it.
     */
    private val quickPassManager: AuthStorage by lazy { AuthStorage(getDefaultPreferences(getApp())) }
    /**
     * Holds the fingerprint scan dialog currently on screen, if any, so onPause can dismiss it and
     * a successful scan can cancel it.
     */
    var dialog: DialogInterface? = null

    // fingerprint stuff
    private var fingerprintEnabled = false

    /**
     * Digits of the first entry; in login mode this is the PIN that decrypts the stored password,
     * and a fingerprint success overwrites it with the decrypted PIN.
     */
    private var password = ""
    /**
     * Keeps the last non-empty value of password, because storePassword skips empty strings here;
     * after four digits it holds the full PIN, which showFingerprintPrompt encrypts even after the
     * entry has been cleared.
     */
    private var savedPassword = ""
    /**
     * Digits typed during the repeat step of setup, compared with password once four are in.
     */
    private var confirmPassword = ""
    /**
     * True between the first and second entry of a new PIN; onDigitButton, resetIndicators and the
     * delete key all branch on it.
     */
    private var confirmingPassword = false

    /**
     * Accesses the fingerprint hardware.
     */
    private val fingerprintManager: Goldfinger by lazy {
        // Built on first use rather than at construction, when context would still be null;
        // library logging is turned off.
        val fingerprintMgr = Goldfinger.Builder(context)
        fingerprintMgr.logEnabled(false)
        fingerprintMgr.build()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Stops any scan in progress and closes its dialog so neither outlives the visible screen;
     * onResume starts a new scan.
     */
    override fun onPause() {
        // Cancel fingerprint authentication when the fragment is paused
        fingerprintManager.cancel()
        dialog?.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the shared delete/fingerprint key before a scan; authenticateWithFingerprint
        // returns at once when fingerprint unlock is off.
        updateFingerprintIcon()

        authenticateWithFingerprint()
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<TextView>(R.id.text_title).text =
            if (fingerprintEnabled) getText(R.string.__enter_password_or_use_fingerprint_scanner)
            else getText(R.string.__enter_password)

        // Quick pass already set means login mode with a greeting; otherwise setup mode, which
        // replaces the title and hides the greeting and the help row.
        if (quickPassManager.isQuickPassEnabled) {
            // fingerprintEnabled is set true only here and only in login mode, so a scan is never
            // offered while a PIN is being created.
            checkFingerprintReady()
            // A stored preference "name" wins over the AuthStorage username; with an empty
            // username and no "name" key the greeting falls back to "friend".
            val name: String = quickPassManager.username.ifEmpty { "friend" }
            requireView().findViewById<TextView>(R.id.welcome).text =
                getString(
                    R.string.__hello_my_friend, if (getSharedPreferences().contains("name"))
                        getSharedPreferences().getString("name", "friend") else name
                )
        } else {
            requireView().findViewById<TextView>(R.id.text_title).text =
                getText(R.string.__create_a_password_for_a_quick_login)
            requireView().findViewById<TextView>(R.id.welcome).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.help_fl).visibility = View.GONE
        }

        bindKeypad()

        // The hint dialog appears only while AuthStorage reports the quick-pass offer as
        // requestable.
        showQuickPassHint()

        // S 0 means signed in; S 2 means a second factor is needed, recorded with
        // setAuthenticator(true) before an optional fingerprint offer; any other code shows M and
        // clears the typed PIN for a retry. Another code with a null M leaves the dots filled.
        viewModel.loginData.observe(viewLifecycleOwner, object : Observer<LoginData?> {
            override fun onChanged(onChanged: LoginData?) {
                onChanged?.run {
                    when (onChanged.S) {
                        0 -> {
                            completeAuthentication()
                        }
                        2 -> {
                            quickPassManager.setAuthenticator(true)
                            if (isFingerprintLoginEnabled()) {
                                showFingerprintPrompt(true)
                            } else openScreen(
                                Activity.Auth.Fragment.AUTHENTICATOR_2FA
                            )
                        }
                        else -> {
                            onChanged.M?.let {
                                showMessage(it)
                                resetIndicators(false)
                            }
                        }
                    }
                }

                // Runs for every emission, null included, ending the loading state that
                // submitLogin started.
                setLoading(false)
            }
        })
        // Errors are only shown as a message; this observer changes no keypad or loading state.
        viewModel.loginError.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(onChanged: String?) {
                onChanged ?: return
                showMessage(onChanged)
            }
        })

        requireView().findViewById<TextView>(R.id.pass_hint).also { it.underline() }
        // Shows the first element of the pair from getAppVersion; a null result prints as the word
        // null through the string template.
        requireView().findViewById<TextView>(R.id.app_version).text =
            "VERSION ${requireContext().getAppVersion()?.first}"

        // applyWindowInsets uses WindowInsets calls added in Lollipop, hence this guard and its
        // @RequiresApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyWindowInsets()
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun applyWindowInsets() {
        val c = requireView().findViewById<CoordinatorLayout>(R.id.coordinator)
        // Moves the system bar insets onto the scroll view as padding and consumes them so
        // descendants do not pad for the same bars again; a 24 px status bar and 48 px navigation
        // bar give top padding 24 and bottom 48.
        c.setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener{
            override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                val top = insets.systemWindowInsetTop
                val end = insets.systemWindowInsetRight
                val bottom = insets.systemWindowInsetBottom
                val start = insets.systemWindowInsetLeft
                val sv = requireView().findViewById<NestedScrollView>(R.id.scrollView)
                sv.setPadding(start, top, end, bottom)
                return insets.consumeSystemWindowInsets()
            }
        })
    }

    /**
     * Marks quick-pass auth done; with no fingerprint offer due, the offer counter is exhausted
     * and the main screen opens, otherwise showFingerprintPrompt chooses the next screen.
     */
    private fun completeAuthentication() {
        quickPassManager.setAuthEnabled(true)
        if (!isFingerprintLoginEnabled()) {
            quickPassManager.exhaustFingerprintCounter()
            openScreen(Activity.Main)
        } else
            showFingerprintPrompt(false)
    }

    /**
     * Logs in with the stored username and the password decrypted from the PIN, sending the
     * session token as device number; the loginData observer ends the loading state.
     */
    private fun submitLogin(password: String) {
        setLoading(true)
        val quickPassLogin = quickPassManager.username
        val loginViewModel = LoginViewModel()
        loginViewModel.userName = quickPassLogin
        loginViewModel.password = password
        loginViewModel.rememberMe = true
        loginViewModel.deviceNum = SessionState.authToken
        viewModel.login(loginViewModel)
    }

    /**
     * With false the active entry is cleared (the repeat while confirming, else the first entry);
     * true keeps both strings and only empties the dots. The attribute is read without resolving
     * references so value.data is the drawable resource id; if it is missing the dots keep their
     * filled look.
     */
    private fun resetIndicators(password: Boolean) {
        if (!password) {
            if (confirmingPassword) {
                confirmPassword = ""
            } else {
                storePassword("")
            }
        }
        val value = TypedValue()
        if (context?.theme?.resolveAttribute(
                R.attr.drawable_bg_pass_indicator,
                value, false
            ) == true) {
            requireView().findViewById<FrameLayout>(R.id.pass_w1).setBackgroundResource(value.data)
            requireView().findViewById<FrameLayout>(R.id.pass_w2).setBackgroundResource(value.data)
            requireView().findViewById<FrameLayout>(R.id.pass_w3).setBackgroundResource(value.data)
            requireView().findViewById<FrameLayout>(R.id.pass_w4).setBackgroundResource(value.data)
        }
        // Only restores the fingerprint icon; switching to backspace is left to
        // updateFingerprintIcon.
        if (fingerprintEnabled) requireView().findViewById<AppCompatImageButton>(R.id.btn_fp_dialog_and_del).setImageResource(R.drawable.ic_fingerprint_black_24dp)
    }

    private fun showView() {
        // Runs when the user accepts the quick-pass hint: exhausts its counter and makes the root
        // view visible.
        quickPassManager.exhaustQuickPassCounter()
        view?.visibility = View.VISIBLE
    }

    /**
     * An empty string clears password but leaves savedPassword as it was, keeping the last
     * complete PIN for fingerprint enrolment.
     */
    private fun storePassword(password: String) {
        if (password.isNotEmpty()) savedPassword = password
        this.password = password
    }

    /**
     * Each digit key sends its string resource to onDigitButton, so what a key types comes from
     * resources pass_0 to pass_9, not from the button id.
     */
    private fun bindKeypad() {
        requireView().findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) = onDigitButton(getString(R.string.pass_1))
        })
        requireView().findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) = onDigitButton(getString(R.string.pass_2))
        })
        requireView().findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) = onDigitButton(getString(R.string.pass_3))
        })
        requireView().findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) = onDigitButton(getString(R.string.pass_4))
        })
        requireView().findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) = onDigitButton(getString(R.string.pass_5))
        })
        requireView().findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) = onDigitButton(getString(R.string.pass_6))
        })
        requireView().findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) = onDigitButton(getString(R.string.pass_7))
        })
        requireView().findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) = onDigitButton(getString(R.string.pass_8))
        })
        requireView().findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) = onDigitButton(getString(R.string.pass_9))
        })
        requireView().findViewById<AppCompatImageButton>(R.id.btn_exit_dialog).setOnClickListener(object
            : View.OnClickListener {
            // Finishes the whole host activity, not only this screen.
            override fun onClick(v: View) = requireActivity().finish()
        })
        requireView().findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) = onDigitButton(getString(R.string.pass_0))
        })
        requireView().findViewById<AppCompatImageButton>(R.id.btn_fp_dialog_and_del).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) {
                // With nothing typed and no repeat in progress this key starts a scan; otherwise
                // it clears the whole active entry rather than one digit.
                if (password.isEmpty() && !confirmingPassword) {
                    authenticateWithFingerprint()
                    return
                }
                resetIndicators(false)
            }
        })
        requireView().findViewById<TextView>(R.id.pass_hint).setOnClickListener(object
            : View.OnClickListener {
            override fun onClick(v: View) {
                // Asks before wiping every key in getSharedPreferences() and returning to the auth
                // screen; cancel does nothing.
                MaterialAlertDialogBuilder(requireActivity())
                    .setTitle(R.string.__quick_pass_dialog_clean_data_title)
                    .setMessage(R.string.__quick_pass_dialog_clean_data_text)
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        getSharedPreferences().edit().clear().apply()
                        openScreen(Activity.Auth)
                    }
                    .setNegativeButton(android.R.string.cancel) { dialog, which ->  }
                    .show()
            }
        })
    }

    /**
     * Appends to the active entry and redraws its dots; the fourth digit triggers login or the
     * setup step from inside updateIndicator. Typing four digits outside the repeat step gives
     * lengths 1 to 4, filling pass_w1 to pass_w4.
     */
    private fun onDigitButton(digitStr: String) {
        if (!confirmingPassword) {
            storePassword(password + digitStr)
            updateIndicator(password)
        } else {
            confirmPassword += digitStr
            updateIndicator(confirmPassword)
        }
        // Once a digit is in password the shared key shows backspace.
        updateFingerprintIcon()
    }

    /**
     * Fills only the dot for the newest digit, relying on earlier calls for the others. A length
     * of 0 or above 4 resets the active entry; a fifth press while a login is in flight gives
     * length 5 and clears it.
     */
    private fun updateIndicator(password: String) {
        when (password.length) {
            1 -> {
                requireView().findViewById<FrameLayout>(R.id.pass_w1).setBackgroundResource(R.drawable.bg_pass_full)
            }

            2 -> {
                requireView().findViewById<FrameLayout>(R.id.pass_w2).setBackgroundResource(R.drawable.bg_pass_full)
            }

            3 -> {
                requireView().findViewById<FrameLayout>(R.id.pass_w3).setBackgroundResource(R.drawable.bg_pass_full)
            }

            4 -> {
                requireView().findViewById<FrameLayout>(R.id.pass_w4).setBackgroundResource(R.drawable.bg_pass_full)
                // The same four digits mean two things: login mode decrypts and signs in, setup
                // mode moves to or checks the repeat.
                if (quickPassManager.isQuickPassEnabled) {
                    loginWithSavedPassword()
                } else {
                    confirmPasswordStep()
                }
            }

            else -> resetIndicators(false)
        }
    }

    /**
     * Fingerprint icon only when nothing is typed and fingerprint unlock is active in login mode;
     * every other state shows backspace.
     */
    private fun updateFingerprintIcon() {
        // fingerprint toggle button
        if (password.isEmpty() && fingerprintEnabled && quickPassManager.isQuickPassEnabled) {
            requireView().findViewById<AppCompatImageButton>(R.id.btn_fp_dialog_and_del).setImageResource(R.drawable.ic_fingerprint_black_24dp)
        } else {
            requireView().findViewById<AppCompatImageButton>(R.id.btn_fp_dialog_and_del).setImageResource(R.drawable.ic_backspace_black_24dp)
        }
    }

    /**
     * will be called when the 4.th pass digit is entered
     */
    private fun confirmPasswordStep() {
        // Toggles confirmingPassword: the first call keeps password, empties the dots and asks for
        // a repeat; the second compares, resets and returns to the first-entry title either way.
        confirmingPassword = if (confirmingPassword) {
            // On a match the KEY_PASSWORD argument, or an empty string when it is missing, is
            // encrypted with the PIN, and completeAuthentication runs while confirmingPassword is
            // still true.
            if (this.password == confirmPassword) {
                quickPassManager.isQuickPassEnabled = true
                quickPassManager.encryptedPassword = AesCrypto.encrypt(this.password,
                    arguments?.getString("KEY_PASSWORD") ?: "")
                SessionState.userName = password
                quickPassManager.exhaustQuickPassCounter()
                completeAuthentication()
            } else {
                showToastByResId(R.string.__password_dont_equal)
                // The user starts again, so the first PIN goes too; resetIndicators clears only the repeat.
                storePassword("")
            }
            // Runs while confirmingPassword is still true, so it clears only confirmPassword and
            // password survives a match.
            resetIndicators(false)

            requireView().findViewById<TextView>(R.id.text_title).text =
                getText(R.string.__create_a_password_for_a_quick_login)
            false
        } else {
            // true keeps the first entry in password while the dots empty for the repeat.
            resetIndicators(true)

            requireView().findViewById<TextView>(R.id.text_title).text =
                getText(R.string.__repeat_the_password)
            true
        }
    }

    private fun loginWithSavedPassword() {
        // With no stored ciphertext nothing happens and the dots stay full; any exception from
        // decryption shows the auth error and clears the entry.
        quickPassManager.encryptedPassword.takeIf { it.isNotEmpty() }?.let {
            try {
                submitLogin(AesCrypto.decrypt(password, it))
                SessionState.userName = password
            } catch (e: Exception) {
                showMessage(getString(R.string.__auth_error))
                resetIndicators(false)
            }
        }
    }

    private fun isFingerprintLoginEnabled(): Boolean {
        // True only with hardware and an enrolled finger, and then only if
        // KEY_ACTION_ENABLE_FINGERPRINT asks for it or fingerprint unlock is off but still
        // requestable. Elvis binds tighter than ||, so a missing argument counts as false before
        // the OR; the last elvis turns a failed takeIf into false.
        return fingerprintManager.hasFingerprintHardware()
            .takeIf { it }
            ?.and(fingerprintManager.hasEnrolledFingerprint())
            ?.takeIf { it }
            ?.and(arguments?.getBoolean("KEY_ACTION_ENABLE_FINGERPRINT", false)
                ?: false || (!quickPassManager.isUseFingerprint && quickPassManager.isFingerprintRequestable)) ?: false
    }

    private fun checkFingerprintReady() {
        // Turns fingerprintEnabled on only when the device can scan and the user chose fingerprint
        // unlock earlier; it never turns it off.
        if (fingerprintManager.hasFingerprintHardware() && fingerprintManager.hasEnrolledFingerprint()) {
            // device has fingerprintManager enabled
            if (quickPassManager.isUseFingerprint) {
                fingerprintEnabled = true
            }
        }
    }

    /**
     * Responsible to run the [Goldfinger] to authenticate with Fingerprint.
     * Will show a dialog to the user that asks for the Fingerprint.
     */
    private fun authenticateWithFingerprint() {
        // Returns in setup mode and when fingerprint unlock is off or was disabled by an
        // initialization error.
        if (!fingerprintEnabled) return

        updateFingerprintIcon()
        // Decrypts the PIN stored under SP_ENCRYPTED_QUICK_PASS, the key name
        // showFingerprintPrompt encrypts under.
        fingerprintManager.decrypt("SP_ENCRYPTED_QUICK_PASS", quickPassManager.encryptedQuickPass,
                object : Goldfinger.Callback() {
                    override fun onError(error: Error?) {
                        handleFingerprintError(error)
                    }

                    override fun onReady() {
                        super.onReady()

                        // Shows the dialog only if the view is resumed and the activity reports
                        // this screen as current, so a late onReady opens nothing over another
                        // screen.
                        if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                            getBaseActivity().currentScreenTag == Activity.Auth.Fragment.QUICK_PASS.toString()
                        ) {
                            val fingerprintDialog = createFingerprintDialog {
                                fingerprintManager.cancel()
                            }

                            fingerprintDialog.show()
                            dialog = fingerprintDialog
                        }
                    }

                    override fun onSuccess(value: String?) {
                        // The decrypted PIN is stored before the lifecycle check, so password
                        // changes even when the login is skipped.
                        storePassword(value ?: "")
                        // Fingerprint authentication successful, log in with the decrypted password
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            dialog?.cancel()
                            loginWithSavedPassword()
                        }
                    }
                })
    }

    /**
     * Builds an icon-only prompt whose cancel button runs cancelAction; the caller must show the
     * returned dialog.
     */
    private fun createFingerprintDialog(cancelAction: () -> Unit): AlertDialog {
        val context = requireContext()

        val builder = MaterialAlertDialogBuilder(context)

        val linearLayout = FrameLayout(context)
        // Rounded density scale: density 2.625 gives 3, so the icon is 216 px square with a 48 px
        // top margin; density 1.5 gives 2 and a 144 px icon.
        val dip = (context.resources.displayMetrics.density + 0.5f).toInt()
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.ic_fingerprint_black_24dp)
        var params = FrameLayout.LayoutParams(72 * dip, 72 * dip)
        params.topMargin = 16 * dip
        params.gravity = Gravity.CENTER_HORIZONTAL
        linearLayout.addView(imageView, params)

        return builder
            .setView(linearLayout)
            .setNegativeButton(android.R.string.cancel) { _, _ -> cancelAction() }
            .setTitle(R.string.__fingerprint_prompt)
            .create()
    }

    private fun showQuickPassHint() {
        // OK keeps the user here to create a PIN; cancel calls useQuickPassRequest and goes to the
        // main screen.
        if (quickPassManager.isQuickPassRequestable) {
            MaterialAlertDialogBuilder(requireActivity())
                .setMessage(getString(R.string.__quick_pass_dialog_hint))
                .setPositiveButton(R.string.alert_dialog_ok_button, object :
                    DialogInterface.OnClickListener {
                    override public fun onClick(dialog: DialogInterface, which: Int) {
                        showView()
                    }
                }).setNegativeButton(R.string.alert_dialog_cancel_button, object :
                    DialogInterface.OnClickListener {
                    override public fun onClick(dialog: DialogInterface, which: Int) {
                        quickPassManager.useQuickPassRequest()
                        openScreen(Activity.Main)
                    }
                }).show()
        }
    }

    /**
     * Offered after a successful login; open2fa picks the 2FA screen over the main screen on
     * success and on cancel. OK encrypts savedPassword, the PIN, with Goldfinger and shows the
     * scan dialog; success stores the ciphertext and flags, while cancelling either dialog sets
     * isUseFingerprint false and calls useFingerprintRequest. Errors go to handleFingerprintError.
     */
    private fun showFingerprintPrompt(open2fa: Boolean) {
        // Declared before the encrypt call so its success callback can dismiss the scan dialog
        // created just after it.
        var fingerprintDialog: AlertDialog? = null
        MaterialAlertDialogBuilder(requireActivity())
            .setMessage(R.string.__fingerprint_auth_available_dialog)
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                fingerprintManager.encrypt("SP_ENCRYPTED_QUICK_PASS", savedPassword, object : Goldfinger.Callback() {
                    override fun onError(error: Error?) {
                        handleFingerprintError(error)
                    }
                    override fun onSuccess(value: String?) {
                        Log.d("QuickPassFragment", "encrypted with finger $value")
                        quickPassManager.isUseFingerprint = true
                        quickPassManager.exhaustFingerprintCounter()
                        quickPassManager.encryptedQuickPass = value ?: ""
                        fingerprintDialog?.dismiss()
                        if (open2fa) {
                            openScreen(Activity.Auth.Fragment.AUTHENTICATOR_2FA)
                        } else {
                            openScreen(Activity.Main)
                        }
                    }
                })
                fingerprintDialog = createFingerprintDialog {
                    fingerprintManager.cancel()
                    quickPassManager.isUseFingerprint = false
                    quickPassManager.useFingerprintRequest()
                    if (open2fa) {
                        openScreen(Activity.Auth.Fragment.AUTHENTICATOR_2FA)
                    } else {
                        openScreen(Activity.Main)
                    }
                }
                fingerprintDialog?.show()
            }
            .setNegativeButton(android.R.string.cancel,
                DialogInterface.OnClickListener { dialog, which ->
                    quickPassManager.isUseFingerprint = false
                    quickPassManager.useFingerprintRequest()
                    if (open2fa) {
                        openScreen(Activity.Auth.Fragment.AUTHENTICATOR_2FA)
                    } else {
                        openScreen(Activity.Main)
                    }
                }).show()
    }

    private fun handleFingerprintError(e: Error?) {
        // TOO_FAST has its own text, most errors share the generic auth error, and GOOD, FAILURE,
        // CANCELED and null show nothing. Because this when is an expression covering every
        // constant plus null, it needs no else branch.
        val messageId: Int? = when (e) {
            Error.TOO_FAST -> R.string.__too_fast
            // Drops the stored fingerprint ciphertext and disables fingerprint unlock for this
            // screen, leaving the PIN as the only way in; no toast follows.
            Error.INITIALIZATION_FAILED -> {
                // Clear the stored fingerprint state
                quickPassManager.isUseFingerprint = false
                quickPassManager.encryptedQuickPass = ""

                fingerprintEnabled = false
                updateFingerprintIcon()

                null
            }
            Error.ENCRYPTION_FAILED -> R.string.__auth_error
            Error.TIMEOUT -> R.string.__auth_error
            Error.INSUFFICIENT -> R.string.__auth_error
            Error.PARTIAL -> R.string.__auth_error
            Error.DECRYPTION_FAILED -> R.string.__auth_error
            Error.DIRTY -> R.string.__auth_error
            Error.TOO_SLOW -> R.string.__auth_error
            Error.LOCKOUT -> R.string.__auth_error
            Error.NOT_ENOUGH_SPACE -> R.string.__auth_error
            Error.UNAVAILABLE -> R.string.__auth_error
            Error.UNABLE_TO_PROCESS -> R.string.__auth_error
            Error.UNKNOWN -> R.string.__auth_error
            Error.GOOD -> null
            Error.FAILURE -> null
            Error.CANCELED -> null
            null -> null
        }

        if (messageId != null) {
            showToastByResId(messageId)
        }
    }
}
