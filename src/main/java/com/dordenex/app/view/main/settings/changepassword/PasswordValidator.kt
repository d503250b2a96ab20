/*
 * Checks the change-password form and turns any problems into one message for the user. validate
 * runs all three field checks on a ViewState and records each non-null error in a private builder.
 * The builder then produces a ValidationResult that is valid only when no error was recorded, and
 * buildMessage joins the labelled errors into one text. The single-field methods are public, so
 * they can also be called one at a time.
 */
package com.dordenex.app.view.main.settings.changepassword

import com.dordenex.app.common.utils.StringProvider
import com.dordenex.application_1xbet.R

class PasswordValidator(private val resources: StringProvider) {

    // 6 to 100 word characters
    private val passwordRegex: Regex = "^[\\w\\d]{6,100}$".toRegex()

    /**
     * Every check runs even after an earlier one fails, so the result carries errors for all
     * fields at once.
     */
    fun validate(state: ChangePasswordViewModel.ViewState): ValidationResult {
        val validationResultBuilder = ValidationResultBuilder()

        validateOldPassword(state.oldPassword)?.let {
            validationResultBuilder.setOldPasswordError(it)
        }

        validateNewPassword(state.newPassword)?.let {
            validationResultBuilder.setNewPasswordError(it)
        }

        validateRepeatPassword(state.newPassword, state.newPasswordRepeat)?.let {
            validationResultBuilder.setRepeatPasswordError(it)
        }

        return validationResultBuilder.build()
    }

    fun validateOldPassword(oldPassword: String): String? {
        return when {
            // The blank check comes before the pattern, so an empty or whitespace-only field gets
            // the empty-password message. For example "abc12" has five characters and gets the
            // pattern message, while "abc_123" passes.
            oldPassword.isBlank() -> resources.getString(R.string.__password_is_empty)
            !oldPassword.matches(passwordRegex) -> resources.getString(R.string.__password_not_match_regex)
            else -> null
        }
    }

    fun validateNewPassword(newPassword: String): String? {
        return when {
            // Applies the same rules and messages as the old-password check.
            newPassword.isBlank() -> resources.getString(R.string.__password_is_empty)
            !newPassword.matches(passwordRegex) -> resources.getString(R.string.__password_not_match_regex)
            else -> null
        }
    }

    fun validateRepeatPassword(newPassword: String, retypeNewPassword: String): String? {
        return when {
            // Only equality is checked here, and the repeat is not matched against the pattern.
            // Two equal but too-short values pass this check while the new-password check fails.
            newPassword != retypeNewPassword -> resources.getString(R.string.__password_dont_equal)
            else -> null
        }
    }

    class ValidationResult(
        private val valid: Boolean,
        private val oldPasswordError: String?,
        private val newPasswordError: String?,
        private val repeatPasswordError: String?
    ) {
        fun isValid() = valid

        fun buildMessage(resources: StringProvider): String {
            if (valid) return ""

            // Each error is prefixed with its field label, and the three slots are always
            // separated by newlines. trim then removes the leading and trailing breaks left by
            // missing errors, so with only a repeat error the two leading newlines disappear.
            return buildString {
                append(
                    oldPasswordError?.let {
                        "${resources.getString(R.string.__change_password_old_password)}: $it"
                    } ?: ""
                )
                append('\n')
                append(
                    newPasswordError?.let {
                        "${resources.getString(R.string.__change_password_new_password)}: $it"
                    } ?: ""
                )
                append('\n')
                append(
                    repeatPasswordError?.let {
                        "${resources.getString(R.string.__change_password_сonfirm_password)}: $it"
                    } ?: ""
                )
            }.trim()
        }
    }

    /**
     * Each validate call creates a fresh builder, so errors never carry over from an earlier
     * validation.
     */
    private inner class ValidationResultBuilder {
        private var oldPasswordError: String? = null
        private var newPasswordError: String? = null
        private var repeatPasswordError: String? = null

        fun build(): ValidationResult {
            return ValidationResult(
                valid = oldPasswordError == null && newPasswordError == null && repeatPasswordError == null,
                oldPasswordError = oldPasswordError,
                newPasswordError = newPasswordError,
                repeatPasswordError = repeatPasswordError
            )
        }

        fun setOldPasswordError(error: String): ValidationResultBuilder {
            oldPasswordError = error
            return this
        }

        fun setNewPasswordError(error: String): ValidationResultBuilder {
            newPasswordError = error
            return this
        }

        fun setRepeatPasswordError(error: String): ValidationResultBuilder {
            repeatPasswordError = error
            return this
        }
    }
}
