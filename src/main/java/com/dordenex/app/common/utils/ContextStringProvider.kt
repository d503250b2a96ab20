/*
 * Implements StringProvider over an Android Context: keyed values come from the default shared
 * preferences, and resource ids resolve through the Context's string resources.
 */
package com.dordenex.app.common.utils

import android.content.Context
import androidx.annotation.StringRes
import com.dordenex.app.common.ext.getDefaultPreferences

class ContextStringProvider(private val context: Context): StringProvider {
    override fun getStringOrDefault(key: String, defaultValue: String): String {
        val preferences = context.getDefaultPreferences()
        return preferences.getString(key, defaultValue) ?: ""
    }

    override fun getString(@StringRes id: Int): String {
        return context.getString(id)
    }
}
