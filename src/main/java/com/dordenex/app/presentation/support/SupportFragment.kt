/*
 * Shows a support screen with contact cards, each revealed only when the view model supplies a
 * non-empty value for it. The injected factory creates the view model. observeData then collects
 * two view-model flows while the view is at least STARTED. The contacts flow's Loaded state
 * reveals and wires the Telegram, email and Skype cards. The effects flow is turned into activity
 * launches for browser, email and link URIs. Card clicks call back into the view model, except the
 * Skype card, which first checks whether Skype is installed.
 */
package com.dordenex.app.presentation.support

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.common.Activity
import com.dordenex.app.common.extentions.getRootView
import com.dordenex.app.common.extentions.navigate
import com.dordenex.app.common.extentions.openStore
import com.dordenex.app.common.extentions.showErrorToast
import com.dordenex.app.common.extentions.showToast
import com.dordenex.app.core.presentstion.fragment.BaseFragment
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import com.dordenex.core.common.viewBinding
import com.dordenex.core.ui.databinding.FragmentSupportBinding
import di.SupportDependency
import javax.inject.Inject
import kotlinx.coroutines.launch

class SupportFragment : BaseFragment(R.layout.fragment_support) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The lazy delegate reads viewModelFactory on first access, so injectDependencies must run
     * before viewModel is touched, or the lateinit property throws.
     */
    override val viewModel: SupportViewModel by viewModels {
        viewModelFactory
    }
    private val binding: FragmentSupportBinding by viewBinding(FragmentSupportBinding::bind)

    companion object {
        // The first entry is also the package opened in the store when none of them is installed.
        private val skypePackages = listOf("com.skype.raider", "com.skype.m2", "com.skype.insiders")
    }

    /**
     * For a name such as "helpdesk", the view model receives "skype:helpdesk?chat"; without any
     * listed package, the store page is opened instead.
     */
    private fun openSkype(skype: String) {
        if (!isSkypeInstalled()) {
            openStore(skypePackages.first())
        } else {
            viewModel.openUri("skype:$skype?chat")
        }
    }

    /**
     * any stops at the first installed package; getPackageInfo throws NameNotFoundException for an
     * absent package, which is mapped to false so the next one is tried.
     */
    private fun isSkypeInstalled() =
        skypePackages.any { skypePackage ->
            try {
                requireContext().packageManager.getPackageInfo(
                    skypePackage,
                    PackageManager.GET_ACTIVITIES
                )
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

    /**
     * The chooser lets the user pick a mail app for the SENDTO URI; any launch failure, such as no
     * handling app, becomes an error toast instead of a crash.
     */
    private fun sendEmail(uri: Uri) {
        try {
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SENDTO, uri),
                    getString(R.string.send_email)
                )
            )
        } catch (e: Exception) {
            showErrorToast(R.string.common_error_text)
        }
    }

    /**
     * Launches the same VIEW intent as openBrowserLink; the two differ only in which toast helper
     * reports a failure.
     */
    private fun openLink(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            showToast(getString(R.string.common_error_text))
        }
    }

    private fun openBrowserLink(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            showErrorToast(R.string.common_error_text)
        }
    }

    private fun setupFeedback() {
        // Build-flavor check resolved at compile time; the feedback card stays hidden otherwise
        if ("_1xpartners" != "_1xbet") {
            return
        }
        with(binding) {
            cvFeedback.visibility = View.VISIBLE
            cvFeedback.setOnClickListener {
                this@SupportFragment.navigate(Activity.Main.Fragment.FEEDBACK)
            }
        }
    }

    private fun setupEmail(email: String) {
        // An empty value leaves the card in its layout's default state, and nothing here hides a
        // card again, so a later Loaded with an empty value keeps an earlier card visible.
        if (email.isEmpty()) {
            return
        }
        with(binding) {
            tvMail.text = email
            cvMail.visibility = View.VISIBLE
            // A repeated Loaded state replaces the click listener rather than adding a second one.
            cvMail.setOnClickListener {
                viewModel.openScheme("mailto", email)
            }
        }
    }

    private fun setupSkype(skype: String) {
        if (skype.isEmpty()) {
            return
        }
        with(binding) {
            cvSkype.visibility = View.VISIBLE
            cvSkype.setOnClickListener {
                openSkype(skype)
            }
        }
    }

    private fun setupTelegram(telegram: String) {
        if (telegram.isEmpty()) {
            return
        }
        with(binding) {
            tvTelegram.text = telegram
            cvTelegram.visibility = View.VISIBLE
            cvTelegram.setOnClickListener {
                viewModel.openUrl("https://t.me/$telegram")
            }
        }
    }

    private fun setupToolbar() {
        // The title bar and app bar are looked up in the activity's root view, which is only done
        // when the host is MainActivity.
        if (requireActivity() !is MainActivity) {
            return
        }
        with(getRootView().findViewById<FrameLayout>(R.id.titlebar)) {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).setText(R.string.support_work)
            findViewById<ImageView>(R.id.imageView).apply {
                setImageResource(R.drawable.ic_envelope)
            }
            findViewById<AppCompatImageButton>(R.id.button).visibility = View.GONE
        }
        // Expands the app bar without animation so the title is visible as soon as the screen
        // opens.
        getRootView().findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        setupToolbar()
        setupFeedback()
    }

    /**
     * A missing DependencyHolder application, an unregistered entry or a wrong type all end in
     * IllegalStateException, because the fragment cannot work without its factory.
     */
    override fun injectDependencies() {
        val dependency =
            (requireActivity().application as? DependencyHolder)?.d()
                ?.get(SupportDependency::class.java)?.get()
        if (dependency is SupportDependency) {
            dependency.supportComponent().inject(this@SupportFragment)
        } else {
            throw IllegalStateException("Cannot create dependency ${SupportDependency::class.java}")
        }
    }

    override fun observeData() {
        // flowWithLifecycle stops collecting below STARTED and restarts on return; tying it to
        // viewLifecycleOwner keeps binding access limited to while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.effects.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            )
                .collect { effect ->
                    when (effect) {
                        is SupportViewModel.Effect.Browser -> openBrowserLink(effect.uri)
                        is SupportViewModel.Effect.Email -> sendEmail(effect.uri)
                        is SupportViewModel.Effect.Link -> openLink(effect.uri)
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.contacts.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            )
                .collect { state ->
                    when (state) {
                        is SupportViewModel.ContactState.Loaded -> {
                            // Each call acts independently, so one empty contact does not prevent
                            // the others from being shown.
                            setupTelegram(state.telegram)
                            setupEmail(state.email)
                            setupSkype(state.skype)
                        }

                        else -> Unit
                    }
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
