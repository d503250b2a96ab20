/*
 * Shows a code-entry screen for a second authentication step. The submit button sends the typed
 * text to the view model, and two view model flows drive the screen: the loading flow shows or
 * hides a progress overlay, and the auth state flow triggers navigation once the user is
 * authorized. The destination is the quick pass screen or the main activity, depending on the
 * authorized state. Injection must set the view model factory before the viewModel delegate is
 * first read.
 */
package com.dordenex.app.presentation.auth

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dordenex.app.common.Activity
import com.dordenex.app.common.extentions.navigate
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.databinding.FragmentAuthenticator2FaBinding
import di.TwoFactorAuthDependency
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import viewmodel.TwoFactorAuthViewModel

class TwoFactorAuthFragment : BaseFragment(R.layout.fragment_authenticator_2_fa) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The delegate is resolved lazily on first access, so viewModelFactory must be injected by
     * then, because reading a lateinit property too early throws.
     */
    override val viewModel: TwoFactorAuthViewModel by viewModels { viewModelFactory }

    private val binding by viewBinding(FragmentAuthenticator2FaBinding::bind)

    override fun initViews(savedInstanceState: Bundle?) {
        binding.submitButton.setOnClickListener(::onSubmitClicked)
    }

    private fun onSubmitClicked(view: View) {
        // The raw input text is passed on as is, and an empty field yields an empty string.
        viewModel.submitCode(binding.codeInput.text.toString())
    }

    // Looks up this screen's dependency in the application and injects the fragment with it.
    override fun inject() {
        // The application may not be a DependencyHolder, may have no entry for this class, or may
        // hold an entry of another type; each case yields null and ends in the
        // IllegalStateException.
        val dependency = (requireActivity().application as? DependencyHolder)
            ?.dependencies()
            ?.get(TwoFactorAuthDependency::class.java)
            ?.get() as? TwoFactorAuthDependency
            ?: throw IllegalStateException("Cannot create dependency ${TwoFactorAuthDependency::class.java}")
        dependency.component().inject(this)
    }

    override fun subscribeToStates() {
        subscribeOnLoader()
        subscribeOnAuthState()
    }

    private fun subscribeOnAuthState() {
        // Collection follows the view lifecycle and runs only while the view is at least STARTED,
        // so states are handled only while the screen is visible.
        viewModel
            .authState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                when (state) {
                    is TwoFactorAuthViewModel.AuthState.Authorized -> {
                        navigateAfterAuth(state.needsQuickPass)
                    }

                    is TwoFactorAuthViewModel.AuthState.Unauthorized -> Unit
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun subscribeOnLoader() {
        viewModel
            .loading()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { isLoading ->
                showProgress(isLoading)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showProgress(show: Boolean) {
        binding.progressDialog.root.isVisible = show
    }

    private fun navigateAfterAuth(needsQuickPass: Boolean) {
        when {
            needsQuickPass -> navigate(Activity.Auth.Fragment.QUICK_PASS)
            else -> navigate(Activity.Main)
        }
    }
}
