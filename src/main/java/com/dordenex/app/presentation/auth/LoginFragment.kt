/*
 * Login screen that reads a username and password, passes them to the view model's login call, and
 * reacts to three view-model flows: one shows or hides a progress overlay, one carries the login
 * outcome, and one asks to open registration. The outcome either puts empty-field errors on the
 * input layouts or picks a navigation target. Editing a field clears its error. The flows are
 * collected on the view lifecycle and only while the view is at least STARTED. inject() must fill
 * viewModelFactory before viewModel is first read.
 */
package com.dordenex.app.presentation.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dordenex.app.common.Activity
import com.dordenex.app.common.extentions.applyClickableStyle
import com.dordenex.app.common.extentions.hideKeyboard
import com.dordenex.app.common.extentions.navigateTo
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.databinding.FragmentLoginBinding
import domain.LoginResult
import di.AuthDependency
import javax.inject.Inject
import kotlinx.coroutines.launch

class LoginFragment : BaseFragment(R.layout.fragment_login) {

    /**
     * Set by inject(). Reading viewModel before that throws, because the viewModels delegate needs
     * this lateinit factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    override val viewModel: SummaryConsumer by viewModels { viewModelFactory }
    private val binding by viewBinding(FragmentLoginBinding::bind)

    override fun initViews(bundle: Bundle?) {
        // The listeners below capture this local reference instead of going back through the
        // binding delegate each time.
        val binding = binding

        binding.loginButton.setOnClickListener(::onLoginClick)
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The check means the layout is only changed when an error is showing, not on
                // every keystroke; disabling the error hides the message set by showFieldErrors.
                if (binding.usernameLayout.isErrorEnabled) {
                    binding.usernameLayout.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (binding.passwordLayout.isErrorEnabled) {
                    binding.passwordLayout.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        binding.tvRegistration.setOnClickListener(::onRegistrationClick)
        binding.tvRestorePassword.setOnClickListener(::onRestorePasswordClick)

        setupEditorAction()
        applyClickableStyle(binding.tvRestorePassword, binding.tvRegistration)
        setupWindowInsets()
    }

    private fun onLoginClick(view: View) {
        submitLogin()
    }

    private fun onRegistrationClick(view: View) {
        viewModel.openRegistration()
    }

    private fun onRestorePasswordClick(view: View) {
        navigateTo(this, Activity.Auth.Fragment.RESTORE_PASSWORD)
    }

    override fun inject() {
        // Each step is a safe call, so an application that is not a DependencyHolder, a missing
        // map entry or an entry of the wrong type all give null, and error() then throws
        // IllegalStateException.
        val dependency = (requireActivity().application as? DependencyHolder)
            ?.dependencies()
            ?.get(AuthDependency::class.java)
            ?.get() as? AuthDependency
        dependency?.authComponent()?.inject(this)
            ?: error("Cannot create dependency ${AuthDependency::class.java}")
    }

    override fun observeState() {
        subscribeOnLoader()
        subscribeOnLoginState()
        subscribeOnRegistrationFields()
    }

    /**
     * The text is sent as typed, with no trimming here; any empty-field result comes back through
     * loginState as an Error.
     */
    private fun submitLogin() {
        viewModel.login(
            username = binding.etName.text.toString(),
            password = binding.etPassword.text.toString(),
        )

        // The keyboard is hidden after the login call starts, for both the button and the IME Done
        // action.
        hideKeyboard(this)
    }

    private fun showFieldErrors(
        usernameEmpty: Boolean,
        passwordEmpty: Boolean,
    ) {
        // Each flag is handled on its own, so both fields can show an error at once. A false flag
        // leaves that field as it is and does not clear an earlier error.
        if (usernameEmpty) {
            binding.usernameLayout.isErrorEnabled = true
            binding.usernameLayout.error = getString(R.string.error_empty_login_username)
        }

        if (passwordEmpty) {
            binding.passwordLayout.isErrorEnabled = true
            binding.passwordLayout.error = getString(R.string.error_empty_login_password)
        }
    }

    private fun handleLoginResult(result: LoginResult) {
        // The order matters: a result with both isAuthenticator2fa and isSuccess set goes to the
        // 2FA screen. If neither is set, nothing happens.
        when {
            result.isAuthenticator2fa -> {
                navigateTo(this, Activity.Auth.Fragment.AUTHENTICATOR_2FA)
            }

            result.isSuccess -> {
                if (result.isQuickPass) {
                    navigateTo(this, Activity.Auth.Fragment.QUICK_PASS)
                } else {
                    navigateTo(this, Activity.Main)
                }
            }
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        // GONE takes the overlay out of layout instead of only hiding it.
        binding.progressDialog.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun subscribeOnLoader() {
        val loaderFlow = viewModel.loaderState()
        // Launching in the view lifecycle scope cancels collection when the view is destroyed;
        // flowWithLifecycle pauses it below STARTED and resumes it on return.
        viewLifecycleOwner.lifecycleScope.launch {
            loaderFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { isLoading ->
                    setProgressVisible(isLoading)
                }
        }
    }

    private fun subscribeOnLoginState() {
        val loginStateFlow = viewModel.loginState()
        viewLifecycleOwner.lifecycleScope.launch {
            loginStateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is SummaryConsumer.LoginState.Success -> {
                            handleLoginResult(state.result)
                        }

                        is SummaryConsumer.LoginState.Error -> {
                            showFieldErrors(
                                usernameEmpty = state.usernameEmpty,
                                passwordEmpty = state.passwordEmpty,
                            )
                        }

                        else -> {
                            // Any other login state leaves the UI unchanged.
                            Unit
                        }
                    }
                }
        }
    }

    private fun subscribeOnRegistrationFields() {
        val registrationFlow = viewModel.registrationFieldsEvent()
        viewLifecycleOwner.lifecycleScope.launch {
            registrationFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // Every emission opens registration; the emitted value is not used.
                    navigateTo(this@LoginFragment, Activity.Auth.Fragment.REGISTRATION)
                }
        }
    }

    private fun setupWindowInsets() {
        binding.container.setOnApplyWindowInsetsListener { view, windowInsets ->
            applyWindowInsets(view, windowInsets)
        }
    }

    @Suppress("DEPRECATION")
    private fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsets,
    ): WindowInsets {
        // For example, a 24 px top inset and a 48 px bottom inset give scrollView padding of (0,
        // 24, 0, 48) when the sides are zero.
        val top = windowInsets.systemWindowInsetTop
        val right = windowInsets.systemWindowInsetRight
        val bottom = windowInsets.systemWindowInsetBottom
        val left = windowInsets.systemWindowInsetLeft

        binding.scrollView.setPadding(left, top, right, bottom)

        // Consuming the insets returns them with system window values zeroed, so child views do
        // not apply the same padding again.
        return windowInsets.consumeSystemWindowInsets()
    }

    private fun setupEditorAction() {
        binding.etPassword.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }
    }

    /**
     * Only IME Done on the password field submits. Returning true marks the action as handled; any
     * other action returns false so the default behaviour runs. event may be null for IME actions.
     */
    private fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?,
    ) = if (actionId == EditorInfo.IME_ACTION_DONE) {
        submitLogin()
        true
    } else {
        false
    }
}
