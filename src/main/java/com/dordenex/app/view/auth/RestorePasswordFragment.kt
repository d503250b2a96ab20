/*
 * Screen for requesting a password reset by login name and email. Once the activity is created,
 * the restore button and the keyboard Done action both call submitRestore, which reads both
 * fields, validates them and sends a ResetPasswordModel through the shared AccountViewModel.
 * Results come back through the view model's LiveData and are shown as toasts. The auth link pops
 * back to the previous screen, and the scroll content is padded for system window insets.
 */
package com.dordenex.app.view.auth

import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dordenex.app.common.base.BaseFragment2
import com.dordenex.app.common.ext.showShortToast
import com.dordenex.app.common.ext.underlineAll
import com.dordenex.app.net.dto.ResetPasswordModel
import com.dordenex.app.viewmodel.AccountViewModel
import com.dordenex.application_1xbet.R

class RestorePasswordFragment :
    BaseFragment2<AccountViewModel>(R.layout.fragment_restore_password) {

    /**
     * Reads the field text again on each call, so what is typed now is what gets sent; nothing is
     * sent when validation fails.
     */
    private fun submitRestore() {
        val name = requireView().findViewById<TextInputEditText>(R.id.et_name).text.toString()

        val reg = requireView().findViewById<TextInputEditText>(R.id.et_email).text.toString()

        if (validateInput(name, reg))
            viewModel.confirmRegistration(ResetPasswordModel(name, reg))
    }

    /**
     * Clears both error states first, then checks in order and stops at the first failure, so at
     * most one error shows. For example, an empty name with email "abc" flags only the name field.
     */
    private fun validateInput(name: String, email: String): Boolean {
        requireView().findViewById<TextInputLayout>(R.id.ti_name).apply {
            isErrorEnabled = false
        }
        requireView().findViewById<TextInputLayout>(R.id.ti_email).apply {
            isErrorEnabled = false
        }

        if(name.isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.ti_name).apply {
                isErrorEnabled = true
                error = getString(R.string.__error_inter_login)
            }
            return false
        }

        if(email.isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.ti_email).apply {
                isErrorEnabled = true
                error = getString(R.string.__inter_error_email)
            }
            return false
        }

        // Catches addresses that are filled in but malformed, such as "user@", using the platform
        // email pattern.
        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            requireView().findViewById<TextInputLayout>(R.id.ti_email).apply {
                isErrorEnabled = true
                error = getString(R.string.__error_invalide_email)
            }
            return false
        }
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.btn_restore).setOnClickListener {
            submitRestore()
        }

        clearTextFields(
            requireView().findViewById<TextInputEditText>(R.id.et_name),
            requireView().findViewById<TextInputEditText>(R.id.et_name)
        )

        viewModel.registrationEntityData.observe(viewLifecycleOwner) {
            // Null values are skipped, so only a real result triggers the confirmation toast.
            it ?: return@observe
            showShortToast(android.R.string.ok)
        }

        viewModel.registrationEntityError.observe(viewLifecycleOwner) {
            // Uses the same null guard for errors; the error value itself is passed to
            // showShortToast.
            it ?: return@observe
            showShortToast(it)
        }

        clearTextFields(
            requireView().findViewById<TextInputEditText>(R.id.et_name),
            requireView().findViewById<TextInputEditText>(R.id.et_email)
        )

        setupEditorAction()

        underlineAll(requireView().findViewById<TextView>(R.id.txt_auth))

        requireView().findViewById<TextView>(R.id.txt_auth).setOnClickListener {
            // Goes back to the previous screen instead of opening a new one.
            parentFragmentManager.popBackStack()
        }

        // This check meets the minimum API level that applyWindowInsets requires.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyWindowInsets()
        }
    }

    private fun setupEditorAction() {
        requireView().findViewById<TextInputEditText>(R.id.et_email).setOnEditorActionListener {
                _, action_id, _ ->
            if(action_id == EditorInfo.IME_ACTION_DONE) {
                submitRestore()
                true
            } else {
                false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun applyWindowInsets() {
        requireView().findViewById<CoordinatorLayout>(R.id.coordinator)
            .setOnApplyWindowInsetsListener { _, insets ->
                val top = insets.systemWindowInsetTop
                val right = insets.systemWindowInsetRight
                val bottom = insets.systemWindowInsetBottom
                val left = insets.systemWindowInsetLeft
                val scrollView = requireView().findViewById<NestedScrollView>(R.id.nested_scroll)
                // Pads the scroll content by all four system window insets so it stays clear of
                // the system bars; consuming the insets stops them being passed on.
                scrollView.setPadding(left, top, right, bottom)
                insets.consumeSystemWindowInsets()
            }
    }
}
