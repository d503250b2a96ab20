/*
 * Looks up strings either by preference key with a fallback or by resource id.
 */
package com.dordenex.app.common.utils

import androidx.annotation.StringRes

interface StringProvider {
    fun getStringOrDefault(key: String, defaultValue: String): String

    fun getString(@StringRes R: Int): String
}
