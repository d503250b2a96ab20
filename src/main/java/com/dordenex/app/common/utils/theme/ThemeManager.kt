package com.dordenex.app.common.utils.theme

import android.app.Activity
import android.content.Context
import androidx.annotation.StyleRes
import com.dordenex.app.common.ext.getDefaultPreferences

/**
 * Keeps the chosen theme by name in the default preferences. Until one is chosen, the first
 * registered style is the current one.
 */
object ThemeManager {
    private const val KEY_THEME = "PREFS_THEME"

    private val themes = LinkedHashMap<String, Int>()

    fun register(context: Context, vararg dressCodes: DressCode) {
        dressCodes.forEach { themes[it.name] = it.style }
    }

    @StyleRes
    fun getCurrentTheme(context: Context): Int {
        val name = context.getDefaultPreferences().getString(KEY_THEME, null)
        return themes[name] ?: themes.values.firstOrNull() ?: 0
    }

    @StyleRes
    fun currentTheme(context: Context): Int = getCurrentTheme(context)

    /**
     * Sets the current theme on the activity; called before its super.onCreate.
     */
    fun applyTheme(activity: Activity) {
        val style = getCurrentTheme(activity)
        if (style != 0) activity.setTheme(style)
    }

    /**
     * Stores the style as the current theme and recreates the activity to show it. A style that is
     * already current or not registered changes nothing.
     */
    fun applyTheme(activity: Activity, @StyleRes style: Int) {
        val name = themes.entries.firstOrNull { it.value == style }?.key ?: return
        if (style == getCurrentTheme(activity)) return
        activity.getDefaultPreferences().edit().putString(KEY_THEME, name).apply()
        activity.recreate()
    }
}
