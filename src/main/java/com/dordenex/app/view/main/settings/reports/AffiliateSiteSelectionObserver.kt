/*
 * Moves a spinner's selection to follow an observed value whenever that value changes.
 */
package com.dordenex.app.view.main.settings.reports

import android.widget.Spinner
import androidx.lifecycle.Observer
import com.dordenex.app.net.entities.AffiliateSiteEntity

class AffiliateSiteSelectionObserver<T>(private val spinner: Spinner) : Observer<T> {
    override fun onChanged(newObj: T) {
        if (spinner.count > 0) {
            // Selects the first item equal to the new value, or position 0 when none matches.
            val index: Int = (0 until spinner.count)
                .firstOrNull { index -> spinner.getItemAtPosition(index) as AffiliateSiteEntity? == newObj } ?: 0
            spinner.setSelection(index)
        }
    }
}
