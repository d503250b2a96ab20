/*
 * Hosts the sign-in fragments in a single frame container with the id host. On a fresh start it
 * opens the quick-pass screen when quick pass is enabled, and otherwise the login screen. Back
 * presses are ignored while the quick-pass fragment is present.
 */
package com.dordenex.app.view.auth

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import com.dordenex.app.common.Activity
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.app.common.ext.getDefaultPreferences
import com.dordenex.application_1xbet.R

class AuthorizationActivity : BaseActivity() {

    override fun onDownloadComplete() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("AuthorizationActivity", "onCreate $savedInstanceState")

        setContentView(FrameLayout(this).apply {
            id = R.id.host
        })

        // A restored activity already holds its fragments, so navigating again would stack a
        // second copy on top.
        if (savedInstanceState != null)
            return

        // Reads the flag from the default preferences, which are a different store from the one
        // the fragments use. The screen parameters are forwarded from the launching intent.
        if (getDefaultPreferences(this@AuthorizationActivity).getBoolean("SP_QUICK_PASS_ENABLE", false))
            navigateToScreen(Activity.Auth.Fragment.QUICK_PASS, intent.getBundleExtra("KEY_PARAMS"))
        else
            navigateToScreen(Activity.Auth.Fragment.LOGIN)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("AA", "AA")
    }

    override fun onBackPressed() {
        // The quick-pass fragment is looked up by the tag made from its screen value.
        if (supportFragmentManager.findFragmentByTag(Activity.Auth.Fragment.QUICK_PASS.toString()) == null)
            super.onBackPressed()
    }
}
