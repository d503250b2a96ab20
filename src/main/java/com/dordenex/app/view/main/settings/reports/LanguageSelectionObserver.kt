/*
 * Selects the spinner item equal to the observed language value, else the first item; an empty
 * spinner is left alone.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner

import androidx.lifecycle.Observer

import com.dordenex.app.net.entities.ItemEntity

class LanguageSelectionObserver<T>(
    private val spinner: Spinner
) : Observer<T> {
    override fun onChanged(value: T) {
        if (spinner.count > 0) {
            // Items match by ItemEntity data-class equality of name and value.
            val index = (0 until spinner.count).firstOrNull { spinner.getItemAtPosition(it) as ItemEntity? == value }
            spinner.setSelection(index ?: 0)
        }
    }
}
