/*
 * Small TextView helpers that underline text through the paint flags, hide a TextInputLayout's
 * error as soon as its field is edited, and color text with the theme's error color when an
 * accompanying number is negative.
 */
package com.dordenex.app.common.ext

import android.graphics.Paint
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.textfield.TextInputLayout

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun underlineAll(vararg views: TextView) {
    views.forEach { it.underline() }
}

/**
 * Does nothing if the layout has no EditText. After that, any text change disables the error,
 * including changes made in code.
 */
fun TextInputLayout.clearErrorOnType() {
    editText?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            isErrorEnabled = false
        }
    })
}

fun clearErrorOnTypeAll(vararg textInputLayouts: TextInputLayout) {
    textInputLayouts.forEach { it.clearErrorOnType() }
}

@JvmName("clearErrorOnTypeAllOf")
fun Array<out TextInputLayout>.clearErrorOnTypeAll() = forEach { it.clearErrorOnType() }

fun TextView.setTextWithErrorColor(text: String?, value: Number?) {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(R.attr.colorError, typedValue, true)
    val colorError = typedValue.data

    // Example: a value of -0.5 colors the whole text with colorError, while 0, a positive value or
    // null shows it plain. The color is resolved from the theme on each call.
    if (text != null && value !== null && (value.toDouble() < 0.0)) {
        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(colorError),
            0,
            text.length,
            0
        )
        setText(spannable, TextView.BufferType.SPANNABLE)
    } else {
        setText(text)
    }
}
