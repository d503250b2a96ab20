/*
 * Keeps the chat counter and send button in step with the message field's length after every edit.
 * afterTextChanged formats the length into the counter string, enables sending only for lengths 20
 * to 280, and colors the counter red for non-empty lengths outside that range.
 */
package com.dordenex.app.presentation.support

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import com.dordenex.app.common.extentions.getThemeColor
import com.dordenex.application_1xbet.R
import databinding.FragmentChatBinding

class CounterTextWatcher(
    private val binding: FragmentChatBinding,
    private val fragment: ChatFragment,
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?, start: Int, count: Int, after: Int,
    ) = Unit

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) = Unit

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as length 0.
        val len = s?.length ?: 0
        binding.counterText.text = fragment.getString(R.string.chat_counter, len.toString())
        binding.counterText.setTextColor(
            when (len) {
                0 -> {
                    binding.sendButton.isEnabled = false
                    fragment.getThemeColor(R.attr.colorOnSurface)
                }
                in 20..280 -> {
                    binding.sendButton.isEnabled = true
                    fragment.getThemeColor(R.attr.colorOnSurface)
                }
                else -> {
                    binding.sendButton.isEnabled = false
                    Color.RED
                }
            }
        )
    }
}
