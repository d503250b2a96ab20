/*
 * Builds a support contact screen that makes a button visible for each help channel whose string
 * resource is non-empty. A tap hands off to another app: a Telegram link, an email chooser or a
 * Skype chat. Skype is first checked by package lookup, and the store page is opened when it is
 * missing. Every launch failure is logged through the lazily created logger and shown to the user
 * as a short error toast.
 */
package com.dordenex.app.view.main.support

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.dordenex.app.common.Activity
import com.dordenex.app.common.CrashlyticsLogger
import com.dordenex.app.common.base.BaseFragment2
import com.dordenex.app.common.ext.openMarket
import com.dordenex.app.common.ext.openScreen
import com.dordenex.app.common.ext.showShortToast
import com.dordenex.app.common.ext.showShortToastByResId
import com.dordenex.app.viewmodel.AccountViewModel
import com.dordenex.application_1xbet.R
import kotlinx.android.synthetic.main.fragment_support.*

class SupportFragment : BaseFragment2<AccountViewModel>(R.layout.fragment_support) {

    // Created on first use inside a click handler, so requireContext() runs only once the fragment
    // is attached; reading it before attachment would throw.
    private val logger: CrashlyticsLogger by lazy {
        CrashlyticsLogger(
            requireContext()
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        addTitleBar(R.string.support_settings, R.drawable.ic_envelope)

        // An empty resource value turns this channel off: visibility is left as the layout set it
        // and no listener is attached.
        val telegram: String = getString(R.string.help_telegram)
        if (telegram.isNotEmpty()) {
            text_telegram.text = telegram
            btn_to_telegram.visibility = View.VISIBLE
            btn_to_telegram.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://t.me/" + getString(R.string.help_telegram))
                }
                // Any exception is caught, for example when no installed app handles the link, so
                // a tap cannot crash the screen.
                try {
                    startActivity(intent)
                } catch (ex: Exception) {
                    logger.logError(ex)
                    showShortToastByResId(R.string.__common_error_text)
                }
            }
        }

        val email: String = getString(R.string.help_email)
        if (email.isNotEmpty()) {
            btn_to_mail.visibility = View.VISIBLE
            btn_to_mail.setOnClickListener {
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The address
                // is passed as the scheme-specific part, so fromParts does the encoding.
                val intent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", getString(R.string.help_email), null)
                )
                try {
                    // The chooser makes the user pick a mail app on each tap, titled by
                    // send_email.
                    startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
                } catch (ex: Exception) {
                    logger.logError(ex)
                    showShortToastByResId(R.string.__common_error_text)
                }
            }
        }

        val skype = getString(R.string.help_skype)
        if (skype.isNotEmpty()) {
            btn_to_skype.visibility = View.VISIBLE
            btn_to_skype.setOnClickListener {
                openSkypeChat(skype)
            }
        }

        if ("_contoso" == "_fabrikam") {
            btn_to_feedback.visibility = View.VISIBLE
            btn_to_feedback.setOnClickListener { openScreen(Activity.Main.Fragment.FEEDBACK) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun openSkypeChat(skypeName: String) {
        val context = requireContext()
        // When none of the listed packages resolves, the user is sent to the store page instead of
        // trying the skype: URI.
        if (!isSkypeInstalled(context)) {
            openMarket("com.skype.raider")
        } else {
            try {
                // Создание интента для открытия чата в Skype по имени пользователя или ID
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // For example, a name of alice gives skype:alice?chat, which asks the Skype
                    // app to open a chat with that contact.
                    data = Uri.parse("skype:$skypeName?chat")
                }
                startActivity(intent)
            } catch (ex: Exception) {
                logger.logError(ex)
                showShortToast(getString(R.string.__common_error_text))
            }
        }
    }

    private fun isSkypeInstalled(context: android.content.Context): Boolean {
        val packageManager = context.packageManager
        val skypePackages = listOf(
            "com.skype.raider",
            "com.skype.m2",
            "com.skype.insiders" // Для Skype Insiders
        )

        return skypePackages.any { packageName ->
            try {
                // The returned info is discarded; only whether the call throws
                // NameNotFoundException decides the result, and any stops at the first package
                // that resolves.
                packageManager.getPackageInfo(packageName, android.content.pm.PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
