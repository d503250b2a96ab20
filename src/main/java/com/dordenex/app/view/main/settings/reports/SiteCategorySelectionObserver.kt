/*
 * Points the spinner at the ItemEntity equal to each new value, uses position 0 when nothing
 * matches, and does nothing while the spinner is empty.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner

import androidx.lifecycle.Observer

import com.dordenex.app.net.entities.ItemEntity

class SiteCategorySelectionObserver<T>(
    private val spinner: Spinner
) : Observer<T> {
    override fun onChanged(value: T) {
        if (spinner.count > 0) {
            val index = (0 until spinner.count).firstOrNull { spinner.getItemAtPosition(it) as ItemEntity? == value }
            spinner.setSelection(index ?: 0)
        }
    }
}
