/*
 * Handles username and password sign-in, and the links to registration and password recovery.
 * Pressing the login button or the keyboard done action checks both fields, remembers them, and
 * calls login. The loginData observer then picks a path from S: 0 stores the auth flags, submits
 * the handbook and goes to quick pass or main; 2 opens the authenticator step; any other value
 * shows M. Registration loads its data first and uses a one-shot observer to open the registration
 * screen. Login and registration errors share one observer that clears the loading state and shows
 * the message.
 */
package com.dordenex.app.view.auth

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.dordenex.app.R
import com.dordenex.app.common.Activity
import com.dordenex.app.common.CrashlyticsLogger
import com.dordenex.app.common.SessionState
import com.dordenex.app.common.base.BaseFragment2
import com.dordenex.app.common.ext.clearErrorOnTypeAll
import com.dordenex.app.common.ext.getSharedPreferences
import com.dordenex.app.common.ext.hideKeyboard
import com.dordenex.app.common.ext.openScreen
import com.dordenex.app.common.ext.underlineAll
import com.dordenex.app.common.utils.ContextStringProvider
import com.dordenex.app.data.AuthStorage
import com.dordenex.app.data.ReportsSettingsRepository
import com.dordenex.app.di2.AppInjector
import com.dordenex.app.net.dto.LoginViewModel
import com.dordenex.app.net.entities.RegistrationEntity
import com.dordenex.app.viewmodel.AccountViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginFragment : BaseFragment2<AccountViewModel>(com.dordenex.application_1xbet.R.layout.fragment_login) {
    init {
        Log.d("LoginFragment", "init")
    }
    private val authStorage by lazy { AuthStorage(getSharedPreferences()) }
    /**
     * Both fields hold the last submitted credentials and are read when the login result arrives,
     * since the result itself carries neither. The password is handed on under KEY_PASSWORD.
     */
    private var userName = ""
    private var userPassword = ""

    /**
     * Called only when the SDK is 21 or higher, from the check at the end of onActivityCreated.
     */
    @RequiresApi(21)
    private fun setupInsets() {
        requireView().findViewById<CoordinatorLayout>(R.id.coordinator).setOnApplyWindowInsetsListener { view, windowInsets ->
            val top = windowInsets.systemWindowInsetTop
            val right = windowInsets.systemWindowInsetRight
            val bottom = windowInsets.systemWindowInsetBottom
            val left = windowInsets.systemWindowInsetLeft
            // Turns the system bar insets into padding on the scroll view, so the form stays clear
            // of the status and navigation bars.
            requireView().findViewById<NestedScrollView>(R.id.nested_scroll)
                    .setPadding(left, top, right, bottom)
            // Consuming the insets keeps child views from applying the same offsets a second time.
            windowInsets.consumeSystemWindowInsets()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        requireView().findViewById<MaterialButton>(R.id.btn_inter).setOnClickListener { attemptLogin() }

        // One-shot observer: detaches itself after the first result
        val func = object : Observer<RegistrationEntity?> {
            override fun onChanged(registrationEntity: RegistrationEntity?) {
                setLoading(false)
                
                // Detaches before handling the value, so a later update cannot open the
                // registration screen twice.
                viewModel.registrationData.removeObserver(this)

                if (registrationEntity == null)
                    return

                openScreen(Activity.Auth.Fragment.REGISTRATION, RegistrationFragment.createArguments(registrationEntity))
            }
        }

        requireView().findViewById<TextView>(R.id.txt_reg).setOnClickListener {
            // Turns the loading state on through a coroutine on the main dispatcher.
            launch(Dispatchers.Main) { setLoading(true) }
            Log.d("LoginFragment", "on registration click")
            viewModel.loadRegistration()
            // The observer is attached after the load request on every click and removes itself
            // after its first delivery.
            viewModel.registrationData.observe(viewLifecycleOwner, func)
        }
        
        requireView().findViewById<TextView>(R.id.txt_restore_pass).setOnClickListener {
            openScreen(Activity.Auth.Fragment.RESTORE_PASSWORD)
        }

        val observer = Observer { error: String? -> 
            setLoading(false)
            
            error?.let { showMessage(it) }
        }
        
        viewModel.loginError.observe(viewLifecycleOwner, observer)
        viewModel.registrationError.observe(viewLifecycleOwner, observer)

        viewModel.loginData.observe(viewLifecycleOwner, Observer {
            setLoading(false)

            if (it == null)
                return@Observer

            // The username is saved for every non-null result, including failed ones.
            authStorage.username = userName
            // A result of 0 means signed in and 2 means a second factor is needed. Any other value
            // only shows M, when M is present.
            if (it.S == 0) {

                authStorage.apply {
                    setAuthEnabled(true)
                    setAuthenticator(false)
                }
                // Builds a fresh reports settings repository on each successful login, using the
                // fragment's preferences, the injected storage and the application context.
                viewModel.submitHandbook(ReportsSettingsRepository(getSharedPreferences(), Gson(), ContextStringProvider(requireActivity().applicationContext), AppInjector.instance.appComponent.reportsSettingsStorage(), CrashlyticsLogger(this.requireContext())))

                // With quick pass on offer, the password goes along so that screen can use it.
                if (authStorage.isQuickPassRequestable)
                    openScreen(Activity.Auth.Fragment.QUICK_PASS, bundleOf("KEY_PASSWORD" to userPassword))
                else
                    openScreen(Activity.Main)

                hideKeyboard()
            } else if (it.S == 2) {
                // The authenticator flag is set before moving to the code screen, which passes the
                // password on in its own arguments.
                hideKeyboard()
                authStorage.setAuthenticator(true)
                openScreen(Activity.Auth.Fragment.AUTHENTICATOR_2FA, bundleOf("KEY_PASSWORD" to userPassword))
            } else it.M?.let { it1 -> showMessage(it1) }
        })

        // Clears both input fields each time the view is set up.
        clearTextFields(requireView().findViewById(R.id.et_name), requireView().findViewById(R.id.et_pass))
        bindPasswordAction()

        underlineAll(requireView().findViewById(R.id.txt_restore_pass), requireView().findViewById(R.id.txt_reg))
        clearErrorOnTypeAll(requireView().findViewById(R.id.ti_name), requireView().findViewById(R.id.ti_pass))

        if (Build.VERSION.SDK_INT >= 21) {
            setupInsets()
        }
    }

    private fun bindPasswordAction() {
        requireView().findViewById<TextInputEditText>(R.id.et_pass).setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_DONE) {
                // Done runs the same path as the login button, and returning true consumes the
                // action. Other actions return false and keep their default handling.
                attemptLogin()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun submitLogin(login: String, password: String) {
        setLoading(true)
        userName = login
        userPassword = password
        // The third argument is passed as null on this first step, and the session token goes with
        // the credentials.
        viewModel.login(LoginViewModel(login, password, null, SessionState.authToken))
    }

    private fun attemptLogin() {
        val username = requireView().findViewById<TextInputEditText>(R.id.et_name).text.toString()
        val password = requireView().findViewById<TextInputEditText>(R.id.et_pass).text.toString()
        if (validateCredentials(username, password)) {
            submitLogin(username, password)
            // The keyboard is hidden only when validation passes, so it stays open while an error
            // is shown.
            hideKeyboard()
        }
    }

    private fun validateCredentials(
            loginInput: String,
            passwordInput: String
    ): Boolean {
        // Both errors are turned off first, so a message from an earlier attempt does not linger.
        var cancel = false

        requireView().findViewById<TextInputLayout>(R.id.ti_name).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.ti_pass).isErrorEnabled = false
        // The when stops at its first match, so only one error shows at a time. For example, with
        // both fields empty the login error is shown, the password error stays off, and the result
        // is false.
        when {
            loginInput.isEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.ti_name).isErrorEnabled = true
                requireView().findViewById<TextInputLayout>(R.id.ti_name).error = getString(com.dordenex.application_1xbet.R.string.__error_empty_login_username)
                cancel = true
            }
            passwordInput.isEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.ti_pass).isErrorEnabled = true
                requireView().findViewById<TextInputLayout>(R.id.ti_pass).error = getString(com.dordenex.application_1xbet.R.string.__error_empty_login_password)
                cancel = true
            }
        }

        return !cancel
    }
}
