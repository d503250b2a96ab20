/*
 * Keeps the spinner on the ItemEntity equal to the observed promo site, matched on name and value;
 * without a match the first item is selected, and an empty spinner is left alone.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.Observer
import com.dordenex.app.net.entities.ItemEntity

class PromoSiteSelectionObserver<T>(private val spinner: Spinner): Observer<T> {

    override fun onChanged(data: T) {
        if (spinner.count > 0) {
            val index =
                (0 until spinner.count).firstOrNull { (spinner.getItemAtPosition(it) as ItemEntity? == data) }
                    ?: 0
            spinner.setSelection(index)
        }
    }
}
