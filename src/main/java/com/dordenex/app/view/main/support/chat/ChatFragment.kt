/*
 * Runs a feedback form. A text watcher keeps a character counter and the send button's enabled
 * state in step with the message, and a tap submits the text through the view model. Two observers
 * clear the loading state. A non-null result shows a success toast, pops the screen and hides the
 * keyboard, while a non-null error is shown as a toast. The host activity's exitPending flag is
 * set while the form is active and cleared on detach.
 */
package com.dordenex.app.view.main.support.chat

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.dordenex.app.common.base.BaseFragment2
import com.dordenex.app.common.ext.hideKeyboard
import com.dordenex.app.common.ext.resolveColor
import com.dordenex.app.common.ext.showShortToast
import com.dordenex.app.common.ext.showShortToastByResId
import com.dordenex.app.net.dto.FeedbackModel
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.viewmodel.AccountViewModel
import com.dordenex.application_1xbet.R
import kotlinx.android.synthetic.main.fragment_chat.*

class ChatFragment : BaseFragment2<AccountViewModel>(R.layout.fragment_chat) {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (requireActivity() as MainActivity?)?.exitPending = true

        // This theme color is resolved once so the counter can switch back from red to the normal
        // text color.
        val black = resolveColor(R.attr.colorOnSurface)


        et_msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The field's text is read instead of s. An empty message disables send, 1 to 19
                // characters turn the counter red and keep send disabled, and 20 or more enable
                // it.
                val length: Int? = et_msg.text?.length
                counter.text = getString(R.string.chat_counter, length.toString())
                if (length == 0) {
                    counter.setTextColor(black)
                    btn_send.isEnabled = false
                } else if (length in 1..19) {
                    counter.setTextColor(Color.RED)
                    btn_send.isEnabled = false
                } else {
                    counter.setTextColor(black)
                    btn_send.isEnabled = true
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The watcher fires only on edits, so the starting counter and disabled button are set
        // here by hand.
        counter.text = getString(R.string.chat_counter, "0")
        btn_send.isEnabled = false

        btn_send.setOnClickListener {
            // Loading is turned off only by one of the two observers below.
            setLoading(true)
            val m = et_msg.text.toString()
            val model = FeedbackModel(m)
            viewModel.submitText(model)
        }

        viewModel.textValue.observe(viewLifecycleOwner) {
            setLoading(false)
            // setLoading(false) runs before this check, so a null value still ends loading.
            if (it == null) return@observe
            showShortToastByResId(R.string.msg_sent_successfully)
            parentFragmentManager.popBackStack()
            hideKeyboard()
        }

        viewModel.textError.observe(viewLifecycleOwner) {
            setLoading(false)
            if (it == null) return@observe
            showShortToast(it)
        }

    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity() as MainActivity?)?.exitPending = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
