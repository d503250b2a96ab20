/*
 * Shows one promo code in a dialog and lets the user share it or copy it. The caller sets
 * promoCode before the dialog is shown. The code is saved in the instance state bundle and read
 * back in onCreate, so it survives recreation. After the view exists, onActivityCreated puts the
 * code into the text field and wires the share and copy buttons, which both read the current
 * promoCode.
 */
package com.dordenex.app.view.main.promocodes

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton

import com.dordenex.app.common.ext.showToast
import com.dordenex.application_1xbet.R

class ShowPromoCodeFragment : AppCompatDialogFragment() {
    /**
     * If it is never set and no state is restored, the dialog shows, shares and copies an empty
     * string.
     */
    var promoCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or missing key leaves the value set by the caller unchanged.
        savedInstanceState?.getString(KEY_PROMO_CODE)?.let { promoCode = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PROMO_CODE, promoCode)
    }

    private companion object {
        const val KEY_PROMO_CODE = "promo_code"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_show_promo_code, container)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val promoCodeTextView = requireView().findViewById<EditText>(com.dordenex.app.R.id.promo_code_et)
        // The code is inserted at position 0, in front of any text the field already holds, rather
        // than replacing it.
        promoCodeTextView.text.insert(0, promoCode)

        requireView().findViewById<AppCompatButton>(com.dordenex.app.R.id.share_btn).setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)

            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, promoCode)
            // The plain-text send intent is wrapped in a chooser, so the user picks the target app
            // each time.
            startActivity(Intent.createChooser(sharingIntent, "Выберите приложение"))
        }

        requireView().findViewById<AppCompatButton>(com.dordenex.app.R.id.copy_btn).setOnClickListener {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The string resource is passed as the clip label; the clip text is the promo code
            // itself.
            val clip = ClipData.newPlainText(getString(R.string.__your_promo), promoCode)
            clipboard.setPrimaryClip(clip)

            showToast(R.string.__copied_to_clipboard)
        }
    }
}
