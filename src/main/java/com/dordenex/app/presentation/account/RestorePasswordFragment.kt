/*
 * Shows a password-restore form with name and email fields, passes both values to a view model and
 * reacts to what it emits. Submission comes from the submit button or the keyboard's done action
 * on the email field, and both paths go through submitRestore. Two view-model flows drive the
 * screen: one toggles a progress overlay, and the other carries either field errors or a final
 * reset outcome shown as a toast. Editing a field clears that field's error.
 */
package com.dordenex.app.presentation.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.dordenex.app.common.extentions.hideKeyboard
import com.dordenex.app.common.extentions.makeClickable
import com.dordenex.app.common.extentions.showToast
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.domain.account.models.ResetPasswordState
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.databinding.FragmentRestorePasswordBinding
import di.AccountDependency
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RestorePasswordFragment : BaseFragment<RestorePasswordViewModel>(R.layout.fragment_restore_password) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily with the injected factory, so inject must run before the first access, or the
     * lateinit factory throws.
     */
    override val viewModel: RestorePasswordViewModel by viewModels { viewModelFactory }

    private val binding by viewBinding(FragmentRestorePasswordBinding::bind)

    /**
     * Any break in the lookup chain ends in IllegalStateException: an application that is not a
     * DependencyHolder, no entry for AccountDependency, or an entry of another type.
     */
    override fun inject() {
        ((requireActivity().application as? DependencyHolder)?.dependencies()?.get(AccountDependency::class.java)?.get() as? AccountDependency)
            ?.injector()
            ?.inject(this)
            ?: throw IllegalStateException("Cannot create dependency ${AccountDependency::class.java}")
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        binding.btnSubmit.setOnClickListener {
            submitRestore()
        }

        // These watchers turn off a field's error on any edit, so a message left from the last
        // submit disappears while the user corrects the text.
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (binding.tilName.isErrorEnabled) binding.tilName.isErrorEnabled = false
            }
        })
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (binding.tilEmail.isErrorEnabled) binding.tilEmail.isErrorEnabled = false
            }
        })

        setupEditorAction()

        makeClickable(binding.tvLogin)
        binding.tvLogin.setOnClickListener {
            // Pops this fragment off the parent's back stack instead of opening a new screen.
            parentFragmentManager.popBackStack()
        }

        setupInsets()
    }

    override fun subscribeToStates() {
        observeProgressState()
        observeRestoreState()
    }

    private fun setupEditorAction() {
        // Returns true only for IME_ACTION_DONE, which marks the action as handled; other actions
        // return false and keep their default handling.
        binding.etEmail.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitRestore()
                true
            } else false
        }
    }

    private fun setupInsets() {
        // Pads the scroll view by the system window insets, then consumes them so child views do
        // not apply the same insets again.
        binding.rootContainer.setOnApplyWindowInsetsListener { _, insets ->
            binding.scrollView.setPadding(
                insets.systemWindowInsetLeft,
                insets.systemWindowInsetTop,
                insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom
            )
            insets.consumeSystemWindowInsets()
        }
    }

    private fun submitRestore() {
        hideKeyboard()
        viewModel.restore(binding.etName.text.toString(), binding.etEmail.text.toString())
    }

    private fun observeProgressState() {
        // Collection pauses below STARTED and resumes on return, and the view lifecycle scope
        // cancels it when the view is destroyed, so no binding access outlives the view.
        viewModel.progressState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(::showProgress)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeRestoreState() {
        viewModel.restoreState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { event: RestorePasswordViewModel.RestoreEvent ->
            when (event) {
                is RestorePasswordViewModel.RestoreEvent.FieldErrors -> showFieldErrors(
                    event.nameEmpty, event.emailEmpty, event.emailInvalid
                )
                is RestorePasswordViewModel.RestoreEvent.ResetState -> showResetState(event.state)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showFieldErrors(nameEmpty: Boolean, emailEmpty: Boolean, emailInvalid: Boolean) {
        // The name check is independent of the email checks, so both fields can show errors at
        // once.
        if (nameEmpty) showError(binding.tilName, R.string.error_inter_login)
        // An empty email takes precedence over an invalid one: with emailEmpty and emailInvalid
        // both true, only inter_error_email is shown, so the field gets at most one message.
        when {
            emailEmpty -> showError(binding.tilEmail, R.string.inter_error_email)
            emailInvalid -> showError(binding.tilEmail, R.string.error_invalide_email)
        }
    }

    private fun showError(layout: TextInputLayout, @StringRes messageRes: Int) {
        // Error display is enabled first, which also undoes the watcher's disabling from an
        // earlier edit.
        layout.isErrorEnabled = true
        layout.error = getString(messageRes)
    }

    private fun showProgress(show: Boolean) {
        binding.progressDialog.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showResetState(state: ResetPasswordState) {
        when (state) {
            ResetPasswordState.SUCCESS -> showToast(R.string.reset_password_success)
            ResetPasswordState.SUCCESS_RESET_ERROR_SEND_EMAIL -> showToast(R.string.reset_password_success_without_email)
            ResetPasswordState.ERROR_RESET -> showToast(R.string.reset_password_fail)
            // Both failure states share one message; any other state shows nothing.
            ResetPasswordState.ERROR_EMAIL_FOR_LOGIN -> showToast(R.string.reset_password_fail)
            else -> { }
        }
    }
}
