/*
 * Reads and writes FullReportViewModel._availableCurrencies through untyped get and set; set fails
 * unless given a non-null List, and element types go unchecked.
 */
package com.dordenex.app.view.main.fullreport

internal class AvailableCurrenciesProperty(private val receiver: FullReportViewModel) {

    @Suppress("UNCHECKED_CAST")
    fun set(obj: Any?) {
        receiver._availableCurrencies = obj as List<Nothing>
    }

    fun get(): Any? {
        return receiver._availableCurrencies
    }
}
