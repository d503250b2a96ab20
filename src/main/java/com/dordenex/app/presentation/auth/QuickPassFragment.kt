/*
 * Drives a four-digit quick-login PIN screen. Keypad clicks build an input string, filled
 * indicator dots track its length, and a fourth digit calls viewModel.submitPin(). The view model
 * answers through three flows collected while the view is at least STARTED: loaderState toggles
 * the progress overlay, inputState either advances the create-and-repeat step or logs in with the
 * encrypted input, and quickPassState binds the model, routes after auth or routes by login
 * result. The fields currentInput, repeatInput, repeatStep and savedPassword are shared by the
 * keypad handlers, the flow collectors and the goldFinger callbacks, so each path reads what the
 * others left.
 */
package com.dordenex.app.presentation.auth

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import ca.FragmentQuickPassBinding
import co.infinum.goldfinger.Error
import co.infinum.goldfinger.Goldfinger
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dordenex.app.common.Activity
import com.dordenex.app.common.extentions.appVersion
import com.dordenex.app.common.extentions.baseActivity
import com.dordenex.app.common.extentions.navigate
import com.dordenex.app.common.extentions.showMessage
import com.dordenex.app.common.extentions.showText
import com.dordenex.app.common.extentions.underline
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import e9.QuickPassViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import u6.LoginResult
import u6.QuickPassModel
import y1.encrypt
import t1.SecureStore
import v5.Injector

class QuickPassFragment : BaseFragment(layoutRes = R.layout.fragment_quick_pass) {
    /**
     * Holds the dialog opened from storeEncryptedPassword's b override, so onPause, the c override
     * and handleFingerprintError's ordinal 16 branch can close it.
     */
    private var dialogInterface: DialogInterface? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built by the injected factory, so inject() must have run before the first access.
     */
    override val viewModel: QuickPassViewModel by viewModels { viewModelFactory }

    /**
     * Set to true only by checkFingerprintAvailable and cleared only by the ordinal 6 branch of
     * handleFingerprintError; together with hasSavedPassword it picks the title text and the
     * action icon.
     */
    private var fingerprintAvailable = false

    private var hasSavedPassword = false

    /**
     * Read once; when true, successful auth and a cancelled hint both return to the settings
     * screen instead of Main.
     */
    private val fromSettings: Boolean by lazy { arguments?.getBoolean("KEY_FROM_SETTINGS", false) ?: false }

    /**
     * Set by error branches 4 and 16; once true, navigateByAuthResult skips the fingerprint offer
     * and opens Main directly.
     */
    private var fingerprintCancelled = false

    private val binding by viewBinding(FragmentQuickPassBinding::bind)

    /**
     * Created on first use, after the fragment has a context to pass to the builder.
     */
    private val goldFinger by lazy {
        Goldfinger.Builder(context)
                .c(false)
                .a()
    }

    /**
     * First PIN entry; written only through setCurrentInput so savedPassword follows it.
     */
    private var currentInput = ""

    /**
     * Keeps the last non-empty value of currentInput, so it survives resets to an empty string and
     * can be passed to goldFinger.d in showFingerprintPrompt.
     */
    private var savedPassword: String = ""

    /**
     * False while the first PIN is typed and true while a new PIN is being repeated; only
     * handleRepeatStep changes it.
     */
    private var repeatStep = false

    private var repeatInput = ""

    @SuppressLint("SetTextI18n")
    override fun initViews(savedInstanceState: Bundle?) {
        setupButtons()
        binding.tvCannotLogin.underline()
        // When appVersion() returns null, the text reads "VERSION " with nothing after it.
        binding.versionText.text = "VERSION ${requireContext().appVersion()?.first ?: ""}"
        setupInsets()
        viewModel.start()
    }

    /**
     * Looks up Injector in the application's dependency map and injects this fragment; if the app
     * is not a DependencyHolder, has no entry, or the entry is the wrong type, error() throws
     * IllegalStateException.
     */
    override fun inject() {
        (requireActivity().application as? DependencyHolder)
                ?.dependencies
                ?.get(Injector::class.java)
                ?.let { it.get() as? Injector }
                ?.let { dependency ->
                    dependency.component().inject(this@QuickPassFragment)
                } ?: error("Cannot create dependency ${Injector::class.java}")
    }

    override fun onObserveData() {
        subscribeOnLoader()
        subscribeOnQuickPassState()
        subscribeOnInputState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Cancels goldFinger and closes the dialog before pausing; storeEncryptedPassword's b override
     * reopens a dialog only when the view is RESUMED again.
     */
    override fun onPause() {
        goldFinger.cancel()
        dialogInterface?.dismiss()
        super.onPause()
    }

    /**
     * Appends to currentInput on the first pass and to repeatInput on the repeat pass. For
     * example, after "1", "2" and "3", a fourth digit makes the length 4, which fills indicator4
     * and calls submitPin. The icon is refreshed last because a non-empty currentInput swaps the
     * fingerprint icon for backspace.
     */
    private fun appendDigit(digit: String) {
        if (!repeatStep) {
            setCurrentInput(currentInput + digit)
            updateIndicators(currentInput)
        } else {
            repeatInput += digit
            updateIndicators(repeatInput)
        }
        updateFingerprintIcon()
    }

    /**
     * Only ever sets the flag to true; a false result leaves any earlier true value in place.
     */
    private fun checkFingerprintAvailable(model: QuickPassModel) {
        if (goldFinger.c() && goldFinger.b() && model.fingerprintLoginEnable) {
            fingerprintAvailable = true
        }
    }

    /**
     * With an existing quick pass, fingerprint availability and a non-empty fingerprintPassword
     * decide the title. Without one, the screen shows the create-password title and hides the
     * greeting and the subtitle.
     */
    private fun bindQuickPassModel(model: QuickPassModel) {
        if (model.hasQuickPass) {
            checkFingerprintAvailable(model)
            hasSavedPassword = model.fingerprintPassword.isNotEmpty()
            binding.welcomeText.text = getString(R.string.hello_my_friend, model.userName)
        } else {
            binding.titleText.text = getText(R.string.create_a_password_for_a_quick_login)
            binding.welcomeText.visibility = View.INVISIBLE
            binding.subtitle.visibility = View.GONE
        }
        // Evaluated after the if/else because fingerprintAvailable may have changed inside the
        // first branch.
        if (model.hasQuickPass) binding.titleText.text = if (fingerprintAvailable && hasSavedPassword) {
            getText(R.string.enter_password_or_use_fingerprint_scanner)
        } else {
            getText(R.string.enter_password)
        }
        if (model.showHint) {
            showHintDialog()
        }
        // Hands the saved password to goldFinger right away, so the fingerprint flow starts
        // without a tap on the icon.
        if (fingerprintAvailable && hasSavedPassword) {
            storeEncryptedPassword(model.fingerprintPassword, model.passwordKey)
        }
        updateFingerprintIcon()
        // The listener captures this model, so each icon click reuses its fingerprintPassword and
        // passwordKey.
        binding.keypad.actionIcon.setOnClickListener {
            onFingerprintIconClick(model)
        }
    }

    /**
     * The settings origin takes priority. Otherwise the fingerprint offer is shown when
     * shouldUseFingerprint holds, and only the last branch marks the user authorized before
     * opening Main.
     */
    private fun navigateAfterAuth(model: QuickPassModel) {
        val useFingerprint = shouldUseFingerprint(model.fingerprintLoginEnable, model.needRequestToEnableFingerprintAuth)
        if (fromSettings) {
            navigate(Activity.Main.Fragment.SETTINGS)
        } else if (useFingerprint) {
            showFingerprintPrompt()
        } else {
            viewModel.markAuthorized()
            navigate(Activity.Main)
        }
    }

    /**
     * Two-factor takes priority over success; a result that is neither leaves the screen
     * unchanged.
     */
    private fun navigateByAuthResult(result: LoginResult, useFingerprint: Boolean) {
        if (result.needTwoFactor) {
            navigate(Activity.Auth.Fragment.AUTHENTICATOR_2FA)
        } else if (result.isSuccess) {
            if (useFingerprint && !fingerprintCancelled) {
                showFingerprintPrompt()
            } else {
                navigate(Activity.Main)
            }
        }
    }

    /**
     * The action icon serves two roles: with no input on the first pass it restarts the goldFinger
     * flow, and otherwise it clears the current entry.
     */
    private fun onFingerprintIconClick(model: QuickPassModel) {
        if (currentInput.isEmpty() && !repeatStep) {
            if (fingerprintAvailable && hasSavedPassword) {
                storeEncryptedPassword(model.fingerprintPassword, model.passwordKey)
            }
        } else {
            resetIndicators(false)
        }
    }

    /**
     * True only when both goldFinger calls return true and either the screen was opened with
     * ACTION_ENABLE_FINGERPRINT set, or fingerprint login is off and the model asks to request it.
     * Example: enable=false, needRequest=true, no argument gives true; enable=true with no
     * argument gives false.
     */
    private fun shouldUseFingerprint(
        fingerprintLoginEnable: Boolean,
        needRequestToEnableFingerprintAuth: Boolean
    ): Boolean {
        // This local shadows the field and ignores the model flag and hasSavedPassword.
        val fingerprintAvailable = goldFinger.c() && goldFinger.b()
        val isFromFingerpringActivation = arguments?.getBoolean(ACTION_ENABLE_FINGERPRINT, false) ?: false
        return fingerprintAvailable && (isFromFingerpringActivation || (!fingerprintLoginEnable && needRequestToEnableFingerprintAuth))
    }

    private fun updateFingerprintIcon() {
        if (currentInput.isEmpty() && fingerprintAvailable && hasSavedPassword) {
            binding.keypad.actionIcon.setImageResource(R.drawable.ic_fingerprint_black_24dp)
        } else {
            binding.keypad.actionIcon.setImageResource(R.drawable.ic_backspace_black_24dp)
        }
    }

    /**
     * Encrypts the typed PIN with passwordKey before login. If encrypt or login throws, an error
     * text is shown and the entry is cleared for a retry; SecureStore.clear runs only when login
     * returns normally.
     */
    private fun loginWithPassword(encryptedPassword: String, useFingerprint: Boolean) {
        try {
            val encryptedInput = currentInput.encrypt(encryptedPassword)
            viewModel.login(encryptedInput, useFingerprint)
            SecureStore.clear(currentInput)
        } catch (e: Exception) {
            showText(getString(R.string.auth_error))
            resetIndicators(false)
        }
    }

    /**
     * Works in two stages. A confirmation dialog comes first; OK starts goldFinger.d with the last
     * entered PIN and shows a cancelable image dialog. Cancel, back or the image dialog's cancel
     * calls dismissFingerprint and still opens Main.
     */
    private fun showFingerprintPrompt() {
        // Declared before the builder so the c override, created inside the OK handler, can
        // dismiss the dialog assigned to it a few lines later.
        var dialog: AlertDialog? = null
        MaterialAlertDialogBuilder(requireActivity())
                .setMessage(R.string.fingerprint_auth_available_dialog)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val callback = object : Goldfinger.Callback() {
                        override fun a(e: Error?) {
                            e?.let { handleFingerprintError(it) }
                        }

                        // Saves the returned value, or an empty string when it is null, then
                        // leaves for Main.
                        override fun c(value: String?) {
                            viewModel.savePassword(value ?: "")
                            dialog?.dismiss()
                            navigate(Activity.Main)
                        }
                    }
                    // Passes savedPassword rather than currentInput, because savedPassword keeps
                    // the last non-empty entry even after currentInput has been reset to empty.
                    goldFinger.d(SP_ENCRYPTED_QUICK_PASSWORD, savedPassword, callback)

                    val promptDialog = createFingerprintDialog {
                        goldFinger.cancel()
                        viewModel.dismissFingerprint()
                        navigate(Activity.Main)
                    }
                    dialog = promptDialog
                    promptDialog.show()
                }
                .setOnCancelListener {
                    viewModel.dismissFingerprint()
                    navigate(Activity.Main)
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
                .show()
    }

    /**
     * With paint=true the typed digits are kept and only the dots are repainted empty. With
     * paint=false the input of the current step is also cleared. The empty look comes from the
     * theme attribute; if the attribute does not resolve, the dots keep their current backgrounds.
     */
    private fun resetIndicators(paint: Boolean) {
        when (repeatStep) {
            false -> {
                if (!paint) setCurrentInput("")
            }
            true -> if (!paint) repeatInput = ""
        }
        val outValue = TypedValue()
        context?.theme?.apply {
            // With resolveRefs false, outValue.data holds the attribute's raw reference, which is
            // then used as the resource id.
            if (resolveAttribute(R.attr.drawable_bg_pass_indicator, outValue, false)) {
                binding.indicator1.setBackgroundResource(outValue.data)
                binding.indicator2.setBackgroundResource(outValue.data)
                binding.indicator3.setBackgroundResource(outValue.data)
                binding.indicator4.setBackgroundResource(outValue.data)
            }
        }
        if (fingerprintAvailable) {
            binding.keypad.actionIcon.setImageResource(R.drawable.ic_fingerprint_black_24dp)
        }
    }

    /**
     * Fills one dot per length, so it relies on digits arriving one at a time; a length of 0 or
     * above 4 resets the entry. Example: a fifth digit gives length 5 and clears the current
     * step's input.
     */
    private fun updateIndicators(input: String) {
        input.apply {
            when (length) {
                1 -> binding.indicator1.setBackgroundResource(R.drawable.bg_pass_full)
                2 -> binding.indicator2.setBackgroundResource(R.drawable.bg_pass_full)
                3 -> binding.indicator3.setBackgroundResource(R.drawable.bg_pass_full)
                4 -> {
                    binding.indicator4.setBackgroundResource(R.drawable.bg_pass_full)
                    // Reached on both the first and the repeat pass; the view model replies
                    // through inputState.
                    viewModel.submitPin()
                }
                else -> resetIndicators(false)
            }
        }
    }

    private fun setProgressVisible(show: Boolean) {
        binding.progressDialog.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Called on each Reset from inputState. The first Reset keeps the first PIN, blanks the dots
     * and enters the repeat step. The second creates the password when both entries match, or
     * shows a message and clears both when they differ; either way the step returns to false.
     * Example: "1234" then "1234" calls createPassword("1234").
     */
    private fun handleRepeatStep() {
        repeatStep = when {
            repeatStep -> {
                if (currentInput == repeatInput) {
                    viewModel.createPassword(currentInput)
                    SecureStore.clear(currentInput)
                } else {
                    showMessage(R.string.password_dont_equal)
                    setCurrentInput("")
                    repeatInput = ""
                }
                resetIndicators(false)
                false
            }
            else -> {
                resetIndicators(true)
                true
            }
        }
        // The title follows the new step, so after a mismatch the user is again asked to create a
        // password.
        when (repeatStep) {
            true -> binding.titleText.text = getText(R.string.repeat_the_password)
            false -> binding.titleText.text = getText(R.string.create_a_password_for_a_quick_login)
        }
    }

    /**
     * Passes the encrypted password to goldFinger.a. The c override puts the returned value into
     * currentInput and logs in with passwordKey, with the fingerprint-enable flag set to false.
     */
    private fun storeEncryptedPassword(encryptedPassword: String, passwordKey: String) {
        goldFinger.a(
            SP_ENCRYPTED_QUICK_PASSWORD,
            encryptedPassword,
            object : Goldfinger.Callback() {
                override fun a(e: Error?) {
                    e?.let { handleFingerprintError(it) }
                }
                override fun b() {
                    super.b()
                    // Opens the dialog only when the view is resumed and this screen is the
                    // current fragment, so a callback that arrives while another screen is on top
                    // opens nothing.
                    if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                        baseActivity.currentFragmentName == Activity.Auth.Fragment.QUICK_PASS.toString()
                    ) {
                        dialogInterface = createFingerprintDialog {
                            goldFinger.cancel()
                        }.apply { show() }
                    }
                }
                override fun c(value: String?) {
                    setCurrentInput(value ?: "")

                    // Login waits for STARTED; in an earlier state the value stays in currentInput
                    // and no login is attempted.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        dialogInterface?.cancel()
                        loginWithPassword(passwordKey, false)
                    }
                }
            }
        )
    }

    /**
     * Builds, but does not show, a titled dialog with a centred image and a cancel button that
     * runs action; callers decide when to show it.
     */
    private fun createFingerprintDialog(action: () -> Unit): AlertDialog {
        val context = requireContext()
        val dialogBuilder = MaterialAlertDialogBuilder(context)
        val framelayout = FrameLayout(context)
        // Density plus 0.5 is cut to a whole number, e.g. 2.625 gives 3, which makes the image 216
        // px square with a 48 px top margin.
        val scale = (context.resources.displayMetrics.density + 0.5f).toInt()
        val fingerprintImage = ImageView(context).apply {
            setImageResource(R.drawable.ic_fingerprint_black_24dp)
        }
        framelayout.addView(
            fingerprintImage,
            FrameLayout.LayoutParams(
                scale * 72,
                scale * 72
            ).apply {
                topMargin = 16 * scale
                gravity = Gravity.CENTER_HORIZONTAL
            }
        )
        return dialogBuilder.setView(framelayout)
            .setNegativeButton(android.R.string.cancel) { _, _ -> action() }
            .setTitle(R.string.fingerprint_prompt).create()
    }

    /**
     * The positive button keeps this screen and makes the root view visible. The negative button
     * cancels the quick pass and leaves for settings or Main, depending on fromSettings.
     */
    private fun showHintDialog() {
        MaterialAlertDialogBuilder(requireContext())
                .setMessage(getString(R.string.quick_pass_dialog_hint))
                .setPositiveButton(R.string.alert_dialog_ok_button) { _, _ -> view?.visibility = View.VISIBLE }
                .setNegativeButton(R.string.alert_dialog_cancel_button) { _, _ ->
                    viewModel.cancelQuickPass()
                    val fragment = if (fromSettings) Activity.Main.Fragment.SETTINGS else Activity.Main
                    navigate(fragment)
                }
                .show()
    }

    /**
     * Each branch either shows a string resource or changes state and shows nothing. Branch 6
     * turns off fingerprint use and swaps the icon until checkFingerprintAvailable sets the flag
     * again.
     */
    private fun handleFingerprintError(errorCode: Error) {
        // Branches on the position of the constant in the library's error enum
        val text = when (errorCode.ordinal) {
            4 -> {
                fingerprintCancelled = true
                null
            }
            7, 12, 8, 11, 5, 3, 10, 2, 13, 1, 0 -> R.string.auth_error
            6 -> {
                viewModel.onFingerprintLocked()
                fingerprintAvailable = false
                updateFingerprintIcon()
                null
            }
            14 -> R.string.too_fast
            16 -> {
                fingerprintCancelled = true
                dialogInterface?.dismiss()
                null
            }
            else -> null
        }
        text?.let { showMessage(it) }
    }

    /**
     * Only non-empty values reach savedPassword, so clearing the entry keeps the last PIN
     * available to showFingerprintPrompt.
     */
    private fun setCurrentInput(value: String) {
        if (value.isNotEmpty()) savedPassword = value
        currentInput = value
    }

    /**
     * flowWithLifecycle stops collecting below STARTED and starts again on return; any state not
     * listed is ignored.
     */
    private fun subscribeOnQuickPassState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.quickPassState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is QuickPassViewModel.QuickPassState.Model -> bindQuickPassModel(state.model)
                        is QuickPassViewModel.QuickPassState.Navigate -> navigateAfterAuth(state.model)
                        is QuickPassViewModel.QuickPassState.LoginResult -> navigateByAuthResult(state.result, state.flag)
                        else -> Unit
                    }
                }
        }
    }

    private fun subscribeOnInputState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.inputState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is QuickPassViewModel.InputState.Reset -> handleRepeatStep()
                        is QuickPassViewModel.InputState.Quick -> {
                            val model = state.model
                            val encryptedPassword = model.passwordKey
                            // Computed from this model at login time, so a later success can lead
                            // to the fingerprint offer in navigateByAuthResult.
                            val useFingerprint = shouldUseFingerprint(model.fingerprintLoginEnable, model.needRequestToEnableFingerprintAuth)
                            loginWithPassword(encryptedPassword, useFingerprint)
                        }
                        else -> Unit
                    }
                }
        }
    }

    /**
     * Shows or hides the progress overlay for every value the loader flow emits while STARTED.
     */
    private fun subscribeOnLoader() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loaderState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { showLoader ->
                    setProgressVisible(showLoader)
                }
        }
    }

    /**
     * Pads the scroll view by the system window insets and then consumes them, so child views
     * receive no further insets.
     */
    private fun setupInsets() {
        binding.rootLayout.setOnApplyWindowInsetsListener { _, insets ->
            binding.scrollView.updatePadding(
                left = insets.systemWindowInsetLeft,
                top = insets.systemWindowInsetTop,
                right = insets.systemWindowInsetRight,
                bottom = insets.systemWindowInsetBottom
            )
            insets.consumeSystemWindowInsets()
        }
    }

    /**
     * Each digit key appends its own string resource; the back key finishes the activity rather
     * than deleting a digit.
     */
    private fun setupButtons() {
        binding.keypad.apply {
            digit1.setOnClickListener { appendDigit(getString(R.string.pass_1)) }
            digit2.setOnClickListener { appendDigit(getString(R.string.pass_2)) }
            digit3.setOnClickListener { appendDigit(getString(R.string.pass_3)) }
            digit4.setOnClickListener { appendDigit(getString(R.string.pass_4)) }
            digit5.setOnClickListener { appendDigit(getString(R.string.pass_5)) }
            digit6.setOnClickListener { appendDigit(getString(R.string.pass_6)) }
            digit7.setOnClickListener { appendDigit(getString(R.string.pass_7)) }
            digit8.setOnClickListener { appendDigit(getString(R.string.pass_8)) }
            digit9.setOnClickListener { appendDigit(getString(R.string.pass_9)) }
            backButton.setOnClickListener { requireActivity().finish() }
            digit0.setOnClickListener { appendDigit(getString(R.string.pass_0)) }
        }
        binding.tvCannotLogin.setOnClickListener {
            showCleanDataDialog()
        }
    }

    /**
     * OK clears data through the view model and restarts the Auth flow from the activity; cancel
     * only closes the dialog.
     */
    private fun showCleanDataDialog() {
        MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.quick_pass_dialog_clean_data_title)
                .setMessage(R.string.quick_pass_dialog_clean_data_text)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    viewModel.cleanData()
                    baseActivity.navigate(Activity.Auth)
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    // Just close dialog
                }.show()
    }

    companion object {
        /**
         * Argument key read by shouldUseFingerprint; when it is true, the fingerprint offer is
         * made regardless of the model flags.
         */
        private const val ACTION_ENABLE_FINGERPRINT = "KEY_ACTION_ENABLE_FINGERPRINT"
        /**
         * The same key name is passed to both goldFinger.a and goldFinger.d.
         */
        private const val SP_ENCRYPTED_QUICK_PASSWORD = "SP_ENCRYPTED_QUICK_PASSWORD"
    }
}
