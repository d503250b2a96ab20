/*
 * Fills a promo code row with its code and wires up its two buttons. Share sends the code as plain
 * text through an app chooser. Copy puts the code on the clipboard and shows a toast. Both
 * handlers go through the owning fragment for context and strings.
 */
package com.dordenex.app.presentation.promo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.dordenex.app.common.extentions.showToast
import com.dordenex.application_1xbet.R
import j7.PromoCodeModel

class PromoRowBinder(private val fragment: PromoCodesFragment) {

    fun bindRow(view: View, promoCode: PromoCodeModel) {
        view.findViewById<AppCompatTextView>(R.id.tvPromoCode).text =
            promoCode.promoCode
        // Each bind sets new listeners that capture this promoCode, so a recycled row acts on the
        // code it shows now.
        view.findViewById<AppCompatImageButton>(R.id.buttonShare).setOnClickListener {
            fragment.run {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, promoCode.promoCode)
                }

                // requireContext throws if the fragment is detached when the button is tapped.
                requireContext().startActivity(
                    Intent.createChooser(
                        sendIntent,
                        getString(R.string.choose_app)
                    )
                )
            }
        }
        view.findViewById<AppCompatImageButton>(R.id.buttonCopy).setOnClickListener {
            fragment.apply {
                val clipboard = requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The first argument is the clip's label and the second is the text that gets
                // copied.
                val clip = ClipData.newPlainText(
                    requireContext().getString(R.string.your_promo),
                    promoCode.promoCode
                )
                clipboard.setPrimaryClip(clip)
                fragment
                    .showToast(R.string.copied_to_clipboard)
            }
        }
    }
}
