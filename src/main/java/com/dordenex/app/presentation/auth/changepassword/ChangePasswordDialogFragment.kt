/*
 * Hosts a change-password form inside a Material alert dialog, with its view-model factory
 * injected from the application's dependency holder when the fragment attaches. Edits in the three
 * password fields reach the view model through text watchers. The view model's formState flow
 * writes values back into the fields and drives each field's error text. onStart wires the
 * positive button to submit, then binds the flow collectors only once, guarded by bound. Enabled,
 * success, error and event flows then toggle the buttons, close the dialog and open the auth
 * screen, or show snackbars and messages.
 */
package com.dordenex.app.presentation.auth.changepassword

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import databinding.DialogChangePasswordBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dordenex.app.common.Activity
import com.dordenex.app.common.extentions.baseActivity
import com.dordenex.app.common.extentions.hideKeyboard
import com.dordenex.app.common.extentions.openActivity
import com.dordenex.app.common.extentions.showMessage
import com.dordenex.app.common.extentions.showSnackbar
import com.dordenex.app.common.extentions.showToast
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import com.dordenex.core.common.viewmodel.ViewModelEvents.Event
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import di.ChangePasswordComponent

class ChangePasswordDialogFragment : AppCompatDialogFragment() {

    /**
     * Set in onAttach through the component injector, and read by the viewModel factory lambda, so
     * viewModel must not be touched before onAttach has run.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by viewModels<ChangePasswordViewModel> { viewModelFactory }

    /**
     * binding.root becomes the dialog's content view in onCreateDialog, so the fields bound later
     * are the ones shown in the dialog.
     */
    private val binding by viewBinding(DialogChangePasswordBinding::inflate)

    /**
     * Set on the first onStart so that later starts do not launch a second set of collectors or
     * add duplicate watchers, which would double every state write and every snackbar.
     */
    private var bound = false

    /**
     * Wires each field in both directions: the watcher sends typed text to the view model, and a
     * formState collector pushes the stored value back into the field.
     */
    private fun bindTextInputAndObservers() {
        val etOldPassword = binding.etOldPassword
        val watcherOldPassword = OldPasswordWatcher(viewModel)
        // Push state into the field without re-triggering its watcher
        viewModel.formState.onEach {
            val newValue = it.oldPassword
            // Comparing text first stops an echo: typing "ab" calls setOldPassword("ab"), and when
            // state then emits "ab" the field already matches, so setText is skipped and the
            // cursor stays put.
            if (etOldPassword.text.toString() != newValue) {
                etOldPassword.removeTextChangedListener(watcherOldPassword)
                etOldPassword.setText(SpannableStringBuilder(newValue))
                etOldPassword.addTextChangedListener(watcherOldPassword)
            }
        }.launchIn(lifecycleScope)
        // From here on every user edit in this field reaches setOldPassword.
        etOldPassword.addTextChangedListener(watcherOldPassword)

        val etNewPassword = binding.etNewPassword
        val watcherNewPassword = NewPasswordWatcher(viewModel)
        viewModel.formState.onEach {
            val newValue = it.newPassword
            if (etNewPassword.text.toString() != newValue) {
                etNewPassword.removeTextChangedListener(watcherNewPassword)
                etNewPassword.setText(SpannableStringBuilder(newValue))
                etNewPassword.addTextChangedListener(watcherNewPassword)
            }
        }.launchIn(lifecycleScope)
        etNewPassword.addTextChangedListener(watcherNewPassword)

        val etNewRepeatPassword = binding.etNewPasswordRepeat
        val watcherRepeatPassword = RepeatPasswordWatcher(viewModel)
        viewModel.formState.onEach {
            val newValue = it.repeatPassword
            if (etNewRepeatPassword.text.toString() != newValue) {
                etNewRepeatPassword.removeTextChangedListener(watcherRepeatPassword)
                etNewRepeatPassword.setText(SpannableStringBuilder(newValue))
                etNewRepeatPassword.addTextChangedListener(watcherRepeatPassword)
            }
        }.launchIn(lifecycleScope)
        etNewRepeatPassword.addTextChangedListener(watcherRepeatPassword)

        val inputOldPassword = binding.tilOldPassword
        val validator = viewModel.validators
        // Validation runs on every formState emission, not only on edits to this field.
        viewModel.formState.onEach { state ->
            val errorMessage = validator.validateOld(state.oldPassword)
            when (errorMessage) {
                null -> {
                    inputOldPassword.error = null
                    // Disabling the error after clearing it lets the layout give back the space
                    // reserved for the error line.
                    inputOldPassword.isErrorEnabled = false
                }

                else -> {
                    // Setting a non-null error on the layout shows the message under the field.
                    inputOldPassword.error = errorMessage
                }
            }
        }.launchIn(lifecycleScope)

        val inputNewPassword = binding.tilNewPassword
        viewModel.formState.onEach { state ->
            val errorMessage = validator.validateNew(state.newPassword)
            when (errorMessage) {
                null -> {
                    inputNewPassword.error = null
                    inputNewPassword.isErrorEnabled = false
                }

                else -> {
                    inputNewPassword.error = errorMessage
                }
            }
        }.launchIn(lifecycleScope)

        val inputNewRepeatPassword = binding.tilNewPasswordRepeat
        // The repeat check takes newPassword from formState.value, not from the emitted state, and
        // compares it with the emitted repeatPassword.
        viewModel.formState.onEach { state ->
            val errorMessage = viewModel.validators.validateRepeat(
                viewModel.formState.value.newPassword, state.repeatPassword
            )
            when (errorMessage) {
                null -> {
                    inputNewRepeatPassword.error = null
                    inputNewRepeatPassword.isErrorEnabled = false
                }

                else -> {
                    inputNewRepeatPassword.error = errorMessage
                }
            }
        }.launchIn(lifecycleScope)

    }

    /**
     * Uses system display metrics, so with density 2.0 the value dpToPx(8) is 16 px; toInt drops
     * any fraction.
     */
    private fun dpToPx(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).toInt()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The application must be a DependencyHolder that can supply a ChangePasswordComponent;
        // otherwise error throws IllegalStateException and attach fails.
        val application = requireActivity().application
        val holder = application as? DependencyHolder
        val component = holder?.dependencies()?.get(ChangePasswordComponent::class.java)?.get()
            as? ChangePasswordComponent
            ?: error("Cannot create dependency ${ChangePasswordComponent::class.java}")
        component.injector().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placeholder only; the styled-attribute lookup below always overwrites it.
        var theme = 0
        baseActivity.theme.obtainStyledAttributes(
            intArrayOf(android.R.attr.alertDialogTheme)
        ).apply {
            // Falls back to AlertDialogStyle_Light when the activity theme does not resolve
            // alertDialogTheme; recycle must follow every obtainStyledAttributes call.
            theme = getResourceId(0, R.style.AlertDialogStyle_Light)
            recycle()
        }

        setStyle(STYLE_NORMAL, theme)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The empty button listeners only make the buttons exist; the positive button's real click
        // handler is replaced in onStart.
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.change_password_settings))
            .setPositiveButton(getString(R.string.alert_dialog_ok_button)) { _, _ -> }
            .setNegativeButton(getText(R.string.alert_dialog_cancel_button)) { _, _ -> }
            .setView(binding.root)
            .setBackgroundInsetTop(dpToPx(8))
            .setBackgroundInsetBottom(dpToPx(8))
            .create()
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog, so getButton returns the buttons only after that call.
        val dialog = dialog as AlertDialog
        val positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE)
        val negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE)
        // Replacing the button's own click listener skips AlertDialog's dismiss-on-click, so
        // pressing OK submits and leaves the dialog open. The negative button keeps its default
        // and still dismisses.
        positiveButton.setOnClickListener {
            viewModel.submit()
        }
        if (bound) return
        bound = true
        bindButtons(positiveButton, negativeButton)

        bindTextInputAndObservers()

    }

    private fun bindButtons(positiveButton: Button, negativeButton: Button) {
        // While the flag is false, both buttons are disabled and a touch outside does not cancel
        // the dialog.
        viewModel.enabledState.onEach {
            this.dialog?.setCanceledOnTouchOutside(it)
            positiveButton.isEnabled = it
            negativeButton.isEnabled = it
        }.launchIn(lifecycleScope)

        // The keyboard is hidden before dismiss, while the fragment's view is still attached. Then
        // the auth screen opens and the toast is shown.
        viewModel.successState.onEach {
            this.hideKeyboard()
            dismiss()
            this.openActivity(Activity.Auth)
            this.showToast(R.string.reset_password_success)
        }.launchIn(lifecycleScope)

        viewModel.errorMessage.onEach { message ->
            this.showSnackbar(message)
        }.launchIn(lifecycleScope)
        viewModel.events.onEach {
            handleState(it)
        }.launchIn(lifecycleScope)
    }

    /**
     * Events that carry text (ErrorText, ErrorMessage, InfoMessage) show it through showMessage.
     * The other error events show a fixed string resource in a snackbar, and Auth opens the auth
     * screen.
     */
    private fun handleState(it: Event) {
        when (it) {
            is Event.Auth -> {
                this.openActivity(Activity.Auth)
            }

            is Event.CommonError -> {
                this.showSnackbar(getString(R.string.common_error_text))
            }


            is Event.NetworkError -> {
                this.showSnackbar(getString(R.string.network_error))
            }

            is Event.ErrorText -> {
                this.showMessage(it.text)
            }


            is Event.RequestError -> {
                this.showSnackbar(getString(R.string.request_error))
            }

            is Event.ErrorMessage -> {
                this.showMessage(it.text)
            }

            is Event.InfoMessage -> {
                this.showMessage(it.text)
            }

        }
    }

    private companion object

    /**
     * Only onTextChanged does work: it forwards the full current text on every change, and a null
     * sequence becomes an empty string.
     */
    private class OldPasswordWatcher(
        private val viewModel: ChangePasswordViewModel
    ) : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            viewModel.setOldPassword(s?.toString() ?: "")
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * Same forwarding as OldPasswordWatcher, but into setNewPassword.
     */
    private class NewPasswordWatcher(
        private val viewModel: ChangePasswordViewModel
    ) : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            viewModel.setNewPassword(s?.toString() ?: "")
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * Same forwarding as OldPasswordWatcher, but into setRepeatPassword.
     */
    private class RepeatPasswordWatcher(
        private val viewModel: ChangePasswordViewModel
    ) : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            viewModel.setRepeatPassword(s?.toString() ?: "")
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

}
