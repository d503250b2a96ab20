/*
 * Base for fragments that need an auth-aware view model, a main-thread coroutine scope and control
 * of the host activity's shared title bar. When the activity is created, it closes any progress
 * dialog still showing, builds the view model, watches its authNeeded stream to decide when to
 * move to the Auth screen, and then hides the title bar. A later call to addTitleBar shows the bar
 * again. The coroutine job lives until onDestroy cancels it, and clearBindings runs on every
 * onDestroyView.
 */
package com.dordenex.app.common.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.dordenex.app.common.Activity
import com.dordenex.app.common.CrashlyticsLogger
import com.dordenex.app.common.ext.asBaseActivity
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.hideKeyboard
import com.dordenex.app.common.ext.showShortToast
import com.dordenex.app.common.utils.ContextStringProvider
import com.dordenex.app.view.main.MainActivity
import com.dordenex.app.viewmodel.AccountViewModel
import com.dordenex.application_1xbet.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseFragment2<VM : AuthBaseViewModel>(@LayoutRes layoutId: Int) : androidx.fragment.app.Fragment(layoutId), CoroutineScope {

    /**
     * Set only when the host is MainActivity; with any other host it stays null.
     */
    private var titleBarLayout: FrameLayout? = null

    lateinit var viewModel: VM

    /**
     * Defaults to AccountViewModel. A subclass whose VM is another type must override this,
     * because createViewModel casts the result to VM without a check.
     */
    @Suppress("UNCHECKED_CAST")
    open val viewModelClass: Class<out AuthBaseViewModel>
        get() = AccountViewModel::class.java as Class<out AuthBaseViewModel>

    /**
     * When null, createViewModel builds an AuthViewModelFactory from the fragment's context
     * instead.
     */
    open val viewModelFactory: AuthViewModelFactory?
        get() = null

    /**
     * The Main dispatcher lets launched coroutines touch views, and the error handler receives
     * uncaught exceptions from this scope.
     */
    private val scopeContext: CoroutineContext = Job() + Dispatchers.Main + CoroutineErrorHandler()

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(factory: androidx.lifecycle.ViewModelProvider.Factory?): VM {
        val provider =
                if (factory == null) {
                    val resources = ContextStringProvider(requireContext())
                    val logger = CrashlyticsLogger(requireContext())
                    ViewModelProviders.of(this, AuthViewModelFactory(resources, logger))
                } else {
                    ViewModelProviders.of(this, factory)
                }
        return provider.get(viewModelClass) as VM
    }

    private fun hideTitleBar() {
        // Only MainActivity is expected to hold the title bar, so any other host is left
        // untouched.
        if (requireActivity() !is MainActivity)
            return

        titleBarLayout = getBaseActivity(this).asBaseActivity().findViewById(R.id.titlebar)
        titleBarLayout?.visibility = View.GONE
    }

    /**
     * Shows the host's title bar with the given text and icon, and shows the action button only
     * when visible is true. It also expands the app bar without animation. It does nothing outside
     * MainActivity, and it must run after onActivityCreated, which hides the bar.
     */
    fun addTitleBar(@StringRes title: Int, @DrawableRes icon: Int, visible: Boolean = false) {
        if (requireActivity() !is MainActivity)
            return

        val baseActivity = getBaseActivity(this).asBaseActivity()
        titleBarLayout = baseActivity.findViewById(R.id.titlebar)
        titleBarLayout?.visibility = View.VISIBLE
        titleBarLayout?.findViewById<TextView>(com.google.firebase.R.id.text)?.setText(title)
        titleBarLayout?.findViewById<ImageView>(R.id.img)?.setImageResource(icon)
        if (visible) {
            titleBarLayout?.findViewById<AppCompatImageButton>(R.id.btn_action)?.visibility = View.VISIBLE
        } else {
            titleBarLayout?.findViewById<AppCompatImageButton>(R.id.btn_action)?.visibility = View.GONE
        }

        // This lookup has no null-safe call, so MainActivity's layout must contain R.id.appbar.
        baseActivity.findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, false)
    }

    fun clearTextFields(vararg fields: TextInputEditText) {
        // Passes all the given fields to the host activity's attachTextTrimmer.
        getBaseActivity(this).attachTextTrimmer(*fields)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val baseActivity = getBaseActivity(this)
        // Closes a progress dialog that may still be showing from an earlier step before this
        // screen starts its own work.
        if (baseActivity.isProgressShowing) baseActivity.hideProgressDialog()

        // viewModel is lateinit and is usable only from this point; reading it earlier throws.
        viewModel = createViewModel(viewModelFactory)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not add a second one.
        viewModel.authNeeded.observe(viewLifecycleOwner,  Observer { showAuth ->
            if (showAuth != false) return@Observer
            getBaseActivity(this).apply {
                hideProgressDialog()
                navigateToScreen(Activity.Auth)
            }
        })

        // Runs last so the bar starts hidden; calling addTitleBar after super.onActivityCreated
        // shows it again.
        hideTitleBar()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Closes the soft keyboard as soon as the fragment attaches.
        hideKeyboard()
    }

    fun setLoading(isLoading: Boolean) {
        // Shows or hides the host activity's progress dialog rather than a dialog owned by this
        // fragment.
        if (isLoading) getBaseActivity(this).showProgressDialog() else getBaseActivity(this)
            .hideProgressDialog()
    }

    fun showMessage(message: String) = showShortToast(message)

    /**
     * Hook called from onDestroyView, so an override can release references to views that are
     * being destroyed.
     */
    open fun clearBindings() {}

    override fun onDestroyView() {
        super.onDestroyView()
        clearBindings()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops every coroutine launched in this scope. Because the scope is
        // created once per fragment instance, later launches in it no longer run.
        scopeContext[Job]?.cancel()
    }

    /**
     * Registered under the CoroutineExceptionHandler key, so the scope uses it for uncaught
     * exceptions. It only logs them, with the coroutine context as the message.
     */
    class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        override fun handleException(
                context: CoroutineContext,
                exception: Throwable
        ) {
            Log.e("FragmentCoroutine", context.toString(), exception)
        }
    }
}
