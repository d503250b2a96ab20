/*
 * Stores column order and visibility as JSON in the default SharedPreferences under the given key.
 * On read, it rebuilds the columns by passing each stored name to nameToColumn.
 */
package com.dordenex.app.view.main.tablesettings

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordenex.app.common.ext.getDefaultPreferences

/**
 * SharedPreferences-backed [ColumnSettingsManager.Callback2] that keeps the
 * columns as JSON. The storage key and the name-to-column mapper are passed in.
 */
class TableSettingsStore(
    context: Context,
    private val nameToColumn: (String) -> ReportColumn,
    private val storageKey: String
) : ColumnSettingsManager.Callback2 {

    private val prefs = context.getDefaultPreferences()
    private val gson = Gson()

    override fun onColumnsChanged(list: List<Pair<ReportColumn, Boolean>>) {
        prefs.edit()
            .putString(storageKey, gson.toJson(list))
            .apply()
    }

    override fun getSavedColumns(): List<Pair<ReportColumn, Boolean>>? {
        // Returns null when nothing is stored under the key.
        val json = prefs.getString(storageKey, null) ?: return null
        val names: List<Pair<String, Boolean>> = gson.fromJson(json, ColumnListType().type)
        return names.map { (name, value) -> nameToColumn(name) to value }.toList()
    }

    /**
     * A TypeToken subclass keeps the generic List<Pair<String, Boolean>> type for Gson, which a
     * plain class literal would lose to erasure.
     */
    private class ColumnListType : TypeToken<List<Pair<String, Boolean>>>()
}
