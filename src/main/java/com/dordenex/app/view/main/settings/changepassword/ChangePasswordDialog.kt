/*
 * Shows a change-password dialog whose three password fields are two-way bound to
 * ChangePasswordViewModel's view state and revalidated on every state emission. onCreate picks the
 * dialog theme, onCreateDialog builds the alert with empty button handlers, and onStart attaches
 * the real positive-button action. onStart then registers the observers once per fragment
 * instance, guarded by observersBound. View state enables or disables the buttons and
 * outside-touch cancelling. One-shot events show a toast, reset the host activity's auth flag, or
 * dismiss the dialog on success.
 */
package com.dordenex.app.view.main.settings.changepassword

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dordenex.app.R
import com.dordenex.app.di2.Injectable
import com.dordenex.app.common.ext.baseActivity
import com.dordenex.app.common.ext.bindDialogEditText
import com.dordenex.app.common.ext.showToast
import com.dordenex.app.di.qualifiers.ViewModelKey
import com.dordenex.app.view.main.MainActivity
import javax.inject.Inject

/**
 * Change password settings dialog.
 */

class ChangePasswordDialog : AppCompatDialogFragment(), Injectable {

    /**
     * Injected before use; the lazy viewModel below reads it on first access, so touching
     * viewModel before injection fails.
     */
    @ViewModelKey
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    val viewModel by viewModels<ChangePasswordViewModel> { vmFactory }

    // Observers and text bindings below are tied to this fragment's lifecycle, so they are set up once.
    private var observersBound = false

    /**
     * On each emission, selector extracts one field's text and validator turns it into an error
     * message or null, which the layout then shows or clears.
     */
    fun <T> bindValidation(
        layout: TextInputLayout,
        data: LiveData<T>,
        validator: (String) -> String?,
        selector: (T) -> String
    ) {
        data.observe(this) {
            val text = selector(it)
            val errorMessage = validator(text)
            if (errorMessage == null) {
                layout.error = null
                // Disabling error mode collapses the reserved error space; the else branch only
                // sets error, which switches error mode back on.
                layout.isErrorEnabled = false
            } else {
                layout.error = errorMessage
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the host activity's alertDialogTheme attribute so the dialog matches the current
        // theme.
        val ta = baseActivity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.alertDialogTheme))
        // getResourceId returns the AlertDialogStyle_Light fallback when the attribute is missing;
        // the TypedArray is recycled right after reading.
        val alertDialogTheme = ta.getResourceId(0, com.dordenex.application_1xbet.R.style.AlertDialogStyle_Light).also { ta.recycle() }
        setStyle(STYLE_NORMAL, alertDialogTheme)
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        // A null parent is passed because the AlertDialog supplies the container, which is why the
        // inflate lint warning is suppressed.
        val view = inflater.inflate(com.dordenex.application_1xbet.R.layout.dialog_change_password, null)
        // The empty lambdas still create both buttons; the default handler would dismiss on click,
        // so the positive action is installed on the button itself in onStart.
        val alertDialog =
            MaterialAlertDialogBuilder(requireActivity()).setTitle(getString(com.dordenex.application_1xbet.R.string.__change_password_settings))
                .setPositiveButton(
                    getString(com.dordenex.application_1xbet.R.string.alert_dialog_ok_button)
                ) { _, _ -> }
                .setNegativeButton(
                    getText(com.dordenex.application_1xbet.R.string.alert_dialog_cancel_button)
                ) { _, _ -> }.setView(view)
                .create()
        return alertDialog
    }

    /**
     * A separate popup listener is needed in order to click on the popup does not close the window
     */
    override fun onStart() {
        super.onStart()
        val alertDialog = dialog as AlertDialog
        // Buttons exist only once the dialog is shown, which is why this lookup happens in onStart
        // and not in onCreateDialog.
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton?.setOnClickListener { viewModel.changePassword() }
        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        // onStart runs again after every return to the foreground. The click listener is
        // reassigned each time, while observers and bindings are added only the first time.
        if (observersBound) return
        observersBound = true
        viewModel.getViewState().observe(this) {
            android.util.Log.d("ChangePasswordDialog", "onViewCreated $it")
            // When btnsAvailable is false, both buttons and outside-touch cancelling are disabled
            // together.
            dialog?.setCanceledOnTouchOutside(it.btnsAvailable)
            positiveButton?.isEnabled = it.btnsAvailable
            negativeButton?.isEnabled = it.btnsAvailable
        }
        viewModel.getErrorMessage().observe(this) {
            // consume() yields the payload or null; only a non-null message produces a toast.
            it.consume()?.let { msg ->
                showToast(msg)
            }
        }
        viewModel.getLoggedOutEvent().observe(this) {
            // The cast throws if the host activity is not MainActivity.
            it.consume()?.let {
                (requireActivity() as MainActivity).viewModel.authNeeded.value = false
            }
        }
        viewModel.getSuccessEvent().observe(this) {
            it.consume()?.let {
                dismiss()
            }
        }
        run {
            // The !! fails immediately if the dialog layout lacks this view id.
            val edittext = alertDialog.findViewById<TextInputEditText>(R.id.et_old_password)!!
            bindDialogEditText(edittext, viewModel::setOldPassword, viewModel.getViewState()) {
                it.oldPassword
            }
            val layout = alertDialog.findViewById<TextInputLayout>(R.id.ti_old_password)!!
            bindValidation(layout, viewModel.getViewState(), viewModel.getValidator()::validateOldPassword) { it.oldPassword }
        }
        run {
            val edittext = alertDialog.findViewById<TextInputEditText>(R.id.et_new_password)!!
            bindDialogEditText(edittext, viewModel::setNewPassword, viewModel.getViewState()) {
                it.newPassword
            }
            val layout = alertDialog.findViewById<TextInputLayout>(R.id.ti_new_password)!!
            bindValidation(layout, viewModel.getViewState(), viewModel.getValidator()::validateNewPassword) { it.newPassword }
        }
        run {
            val edittext = alertDialog.findViewById<TextInputEditText>(R.id.et_new_password_repeat)!!
            bindDialogEditText(edittext, viewModel::setNewPasswordRepeat, viewModel.getViewState()) {
                it.newPasswordRepeat
            }
            val layout = alertDialog.findViewById<TextInputLayout>(R.id.ti_new_password_repeat)!!
            bindValidation(layout, viewModel.getViewState(), {
                val passwordRepeat = it
                // Validation compares against the newPassword currently held in the view state and
                // uses an empty string when no state has been emitted yet.
                viewModel.getValidator().validateRepeatPassword(viewModel.getViewState().value?.newPassword ?: "", passwordRepeat)
            }) { it.newPasswordRepeat }
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
