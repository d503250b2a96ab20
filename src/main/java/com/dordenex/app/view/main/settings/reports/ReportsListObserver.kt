/*
 * Forwards each observed list to a callback that must be set before any change.
 */
package com.dordenex.app.view.main.settings.reports

import androidx.lifecycle.Observer

class ReportsListObserver<T>: Observer<List<T>> {

    lateinit var callback: (List<T>) -> Unit

    override fun onChanged(data: List<T>) {
        callback.invoke(data)
    }
}
