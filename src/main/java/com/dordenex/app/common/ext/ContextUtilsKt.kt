/*
 * Context helpers for theme colors, the application instance, default shared preferences, toasts
 * and the installed version. Some helpers also have plain-function forms that Java sees under the
 * given JvmName.
 */
package com.dordenex.app.common.ext

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.dordenex.app.AppDordenex

@ColorInt
fun Context.resolveThemeColor(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    // Passing true follows references, so data holds the final value. If the attribute is missing,
    // no exception is thrown.
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}

fun Context.getApp(): AppDordenex {
    // Throws ClassCastException unless the application class is AppDordenex.
    return applicationContext as AppDordenex
}

@JvmName("appOf")
fun getApp(context: Context): AppDordenex = context.getApp()

fun Context.getDefaultPreferences(): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(this)
}

@JvmName("defaultPreferencesOf")
fun getDefaultPreferences(context: Context): SharedPreferences = context.getDefaultPreferences()

@ColorInt
fun Context.resolveColorOrDefault(@AttrRes themeId: Int, @ColorRes default: Int): Int {
    val typedValue = TypedValue()
    val theme = theme
    // resolveAttribute returns false when the theme lacks the attribute, and the default color
    // resource is used then. When it is found, resourceId must point to a color resource.
    return if (theme.resolveAttribute(themeId, typedValue, true)) {
        ContextCompat.getColor(this, typedValue.resourceId)
    } else {
        ContextCompat.getColor(this, default)
    }
}

/**
 * Reads the text from resources and uses the short duration unless another is given.
 */
fun Context.showToast(@StringRes textRes: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, resources.getText(textRes), duration).show()
}

fun Context.showToastText(text: CharSequence, duration: Int) {
    Toast.makeText(this, text, duration).show()
}

/**
 * Returns the version name and code as a pair, or null when the package lookup throws
 * NameNotFoundException.
 */
fun Context.getAppVersion(): Pair<String, Int>? {
    try {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        return pInfo.versionName to pInfo.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return null
}
