/*
 * Wraps a ReportsListObserver callback as a label function, casting its result to String.
 */
package com.dordenex.app.view.main.settings.reports

class SpinnerLabelFunction(private val observer: ReportsListObserver) : (Any?) -> String {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any?): String = observer.callback(item) as String
}
