/*
 * Hosts authorization fragments in a FrameLayout and picks the first one on a fresh start.
 * onCreate injects viewModelFactory from the application's AuthComponent and throws if any step of
 * that lookup fails. The injection must run before viewModel is first read, because the lazy
 * delegate uses the lateinit factory. The view model's quick-pass check then opens either the
 * quick-pass fragment with the KEY_PARAMS bundle or the login fragment.
 */
package com.dordenex.app.presentation.auth

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.dordenex.app.common.Activity
import com.dordenex.application_1xbet.R
import com.dordenex.core.common.DependencyHolder
import e9.QuickPassViewModel
import javax.inject.Inject
import v1.BaseActivity
import v5.AuthComponent

class AuthorizationActivity : BaseActivity() {

	companion object {

	}

	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory

	private val viewModel: QuickPassViewModel by viewModels { viewModelFactory }

	override fun onCreate(savedInstanceState: Bundle?) {
		(application as? DependencyHolder)
			?.dependencies()
			?.get(AuthComponent::class.java)
			?.get()
			?.let { it as? AuthComponent }
			?.component()
			?.inject(this)
			?: throw IllegalStateException("Cannot create dependency ${AuthComponent::class.java}")

		super.onCreate(savedInstanceState)

		Log.d("AuthorizationActivity", "onCreate $savedInstanceState")

		val flHost = FrameLayout(this)
		flHost.id = R.id.flHost
		setContentView(flHost)

		// After recreation the fragment manager restores earlier fragments into flHost, so adding
		// another fragment here would stack a duplicate.
		if (savedInstanceState != null) {
			return
		}

		if (viewModel.isQuickPassEnabled()) {
			addFragment(Activity.Auth.Fragment.QUICK_PASS, intent.getBundleExtra("KEY_PARAMS"))
		} else {
			addFragment(Activity.Auth.Fragment.LOGIN)
		}
	}

	override fun initViews() {

	}

	override fun onBackPressed() {
		// Back presses are ignored while the quick-pass fragment is present.
		if (supportFragmentManager.findFragmentByTag(Activity.Auth.Fragment.QUICK_PASS.toString()) != null) {
			return
		}

		super.onBackPressed()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putString("AA", "AA")
	}
}
