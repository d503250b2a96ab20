/*
 * Base fragment that inflates a given layout, lazily gets its ViewModel from the subclass's
 * factory provider and owns a main-dispatcher coroutine scope that is cancelled in onDestroy. Once
 * the activity is created, it hides any leftover progress dialog and the title bar, then observes
 * the ViewModel's liveEvents; a consumed event hides progress and navigates to the auth screen.
 * The title bar and progress dialog live in the host activity, and the title bar is changed only
 * when that host is MainActivity. Subclasses supply viewModelClass and viewModelFactoryProvider,
 * and drop their view bindings in releaseBindings after the view is destroyed.
 */
package com.dordenex.app.common.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.LiveData
import com.google.android.material.appbar.AppBarLayout
import com.dordenex.app.di2.Injectable
import com.dordenex.app.di2.ViewModelFactoryProvider
import com.dordenex.app.common.Activity
import com.dordenex.app.common.ext.asBaseActivity
import com.dordenex.app.common.ext.getBaseActivity
import com.dordenex.app.common.ext.showShortToast
import com.dordenex.app.view.main.MainActivity
import com.dordenex.application_1xbet.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

// Фрагмент реализует принцип полной реактивности.
// Все View-сущности достаются через viewmodel и observe()
abstract class BaseFragment<VM : BaseViewModel>(@LayoutRes private val layoutRes: Int) :
    Fragment(),
    CoroutineScope, Injectable {

    private var titleBarView: FrameLayout? = null

    fun addTitleBar(
        @StringRes titleRes: Int,
        @DrawableRes iconRes: Int,
        listener: View.OnClickListener? = null
    ) {
        if (requireActivity() !is MainActivity) return

        val baseActivity = getBaseActivity()

        titleBarView = baseActivity.asBaseActivity().findViewById(R.id.titlebar)
        titleBarView?.visibility = VISIBLE
        titleBarView?.findViewById<TextView>(R.id.text)?.setText(titleRes)
        titleBarView?.findViewById<ImageView>(R.id.img)?.setImageResource(iconRes)
        titleBarView?.findViewById<AppCompatImageButton>(R.id.btn_action)?.apply {
            // The action button is shown only when a listener is given; passing null hides it and
            // clears its click handler.
            visibility = listener?.let { VISIBLE } ?: GONE
            setOnClickListener(listener)
        }
        baseActivity.asBaseActivity().findViewById<AppBarLayout>(R.id.appbar)
            .setExpanded(true, false)
    }

    abstract val viewModelClass: KClass<VM>

    /**
     * The Job lets onDestroy cancel every coroutine launched from this fragment; uncaught failures
     * are only logged, not rethrown.
     */
    private val scopeContext =
        Job() + Dispatchers.Main + CoroutineExceptionHandler { context, ex ->
            Log.e("FragmentCoroutine", context.toString(), ex)
        }

    abstract val viewModelFactoryProvider: ViewModelFactoryProvider

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with(getBaseActivity()) {
            if (isProgressShowing) hideProgressDialog()
        }
        // The block runs only when consume returns non-null, and the observer is bound to
        // viewLifecycleOwner, so this needs the view to exist.
        observe(viewModel.liveEvents) {
            it.consume()?.run {
                with(getBaseActivity()) {
                    hideProgressDialog()
                    navigateToScreen(Activity.Auth)
                }
            }
        }
        hideTitleBar()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        toggleSoftInput()
    }

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    // Обязательно нужно переопределить onDestroyView и очищать view-binding
    // во избежание утечки vb
    abstract fun releaseBindings()

    /**
     * Built on first access to viewModel rather than at construction, because the abstract
     * viewModelClass and viewModelFactoryProvider are only readable once the subclass is
     * initialised; the store is this fragment's own viewModelStore, so the instance is scoped to
     * the fragment.
     */
    private val viewModelHolder by lazy { createViewModelLazy(
        viewModelClass = viewModelClass,
        storeProducer = { viewModelStore },
        factoryProducer = { viewModelFactoryProvider.create(this) }
    ) }

    val viewModel: VM
        get() = viewModelHolder.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A layoutRes of 0 inflates nothing and leaves the fragment without a view.
        return if (layoutRes != 0) inflater.inflate(layoutRes, container, false)
        else null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseBindings()
    }

    override fun onDestroy() {
        // Cancelled in onDestroy, not onDestroyView, so coroutines launched here keep running
        // between onDestroyView and onDestroy, after releaseBindings has run.
        scopeContext.cancel()
        super.onDestroy()
    }

    fun <T> observe(data: LiveData<T>, observer: (T) -> Unit) {
        // The observer is tied to viewLifecycleOwner and stops with the view; calling this before
        // onCreateView or after onDestroyView throws from viewLifecycleOwner.
        data.observe(viewLifecycleOwner, LiveDataObserver(observer))
    }

    fun setProgressVisible(visible: Boolean) {
        with(getBaseActivity()) {
            if (visible) {
                showProgressDialog()
            } else {
                hideProgressDialog()
            }
        }
    }

    fun showMessage(message: String) {
        showShortToast(message)
    }

    private fun toggleSoftInput() {
        val view = requireActivity().findViewById<View>(android.R.id.content)
        if (view != null) {
            val imm = requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            imm.showSoftInput(view, 0)
        }
    }

    private fun hideTitleBar() {
        if (requireActivity() !is MainActivity) return

        titleBarView = getBaseActivity().asBaseActivity().findViewById(R.id.titlebar)
        titleBarView?.visibility = GONE
    }
}
