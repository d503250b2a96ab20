/*
 * Activity helpers that cast to BaseActivity, convert pixels to dp, hide the keyboard, and open an
 * app's page in the store app, with a toast when that fails.
 */
package com.dordenex.app.common.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.dordenex.app.common.base.BaseActivity
import com.dordenex.application_1xbet.R

/**
 * Throws ClassCastException if the activity is not a BaseActivity.
 */
fun Activity.asBaseActivity(): BaseActivity = this as BaseActivity

/**
 * Divides by the system display density and truncates the result. For example, 300 at density 2.0
 * gives 150.
 */
fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Activity.hideKeyboard() {
    val view = findViewById<View>(android.R.id.content)
    if (view != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun Activity.openMarket(packageName: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}")).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    try {
        startActivity(intent)
    } catch (e: Exception) {
        showToast(R.string.__market_not_find)
    }
}
