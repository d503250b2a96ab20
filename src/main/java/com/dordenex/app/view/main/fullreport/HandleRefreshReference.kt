/*
 * Refresh callback that calls the view model's launchInitialLoad each time it is invoked.
 */
package com.dordenex.app.view.main.fullreport

internal class HandleRefreshReference(
    private val viewModel: FullReportViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.launchInitialLoad()
    }
}
