/*
 * Each call asks the SummaryViewModel to reload its data through refreshData.
 */
package com.dordenex.app.view.main.summary

class RunUpdateReference(private val viewModel: SummaryViewModel) : () -> Unit {
    override fun invoke() {
        triggerUpdate()
    }

    private fun triggerUpdate() {
        viewModel.refreshData()
    }

}
