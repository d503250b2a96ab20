/*
 * Untyped get and set over FullReportViewModel._reportParameters; set fails unless obj is a
 * non-null ReportParams.
 */
package com.dordenex.app.view.main.fullreport

internal class ReportParametersProperty(private val receiver: FullReportViewModel) {

    fun set(obj: Any?) {
        receiver._reportParameters = obj as FullReportViewModel.ReportParams
    }

    fun get(): Any? {
        return receiver._reportParameters
    }
}
