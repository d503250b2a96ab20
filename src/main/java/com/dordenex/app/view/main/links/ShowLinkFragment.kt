/*
 * Dialog that shows a link passed in its arguments under the key LINK and lets the user share it
 * through the system chooser or copy it to the clipboard. onViewCreated loads the argument into
 * the link field, writes it into the text box, then wires both buttons. Each click reads the field
 * through getLink, so both actions use the value loaded at view creation.
 */
package com.dordenex.app.view.main.links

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
import com.dordenex.application_1xbet.R
import com.dordenex.app.common.ext.showToast

class ShowLinkFragment : AppCompatDialogFragment() {

    /**
     * Empty until onViewCreated reads the argument.
     */
    private var link: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_show_link, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing bundle or key leaves the link empty, so the text box, share and copy all get
        // an empty string.
        link = arguments?.getString("LINK") ?: ""
        (requireView()
            .findViewById<EditText>(com.dordenex.app.R.id.link_et) as EditText)
            .text
            .insert(0, link)

        var btn = requireView().findViewById<AppCompatButton>(com.dordenex.app.R.id.share_btn)
        btn.setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, this@ShowLinkFragment.getLink())
                type = "text/plain"
            }

            startActivity(Intent.createChooser(sendIntent, "Выберите приложение"))
        }

        btn = requireView().findViewById<AppCompatButton>(com.dordenex.app.R.id.copy_btn)
        btn.setOnClickListener {
            val clipboardManager: ClipboardManager =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData: ClipData =
                ClipData.newPlainText(getString(R.string.__your_promo), getLink())
            clipboardManager.setPrimaryClip(clipData)

            showToast(R.string.__copied_to_clipboard)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun getLink(): String {
        return link
    }

}
