/*
 * Invoking this function asks the view model to refresh its data.
 */
package com.dordenex.app.presentation.reports.dashboard

import com.dordenex.app.view.main.dashboard.DashboardViewModel

internal class UpdateRequestAction(
    private val viewModel: DashboardViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.requestUpdateData()
    }
}
