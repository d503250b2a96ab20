/*
 * Function object that asks the SummaryViewModel it holds to reload by calling refreshData.
 */
package com.dordenex.app.view.main.summary

class UpdateReference(private val viewModel: SummaryViewModel) :
    () -> Unit {

    override fun invoke() {
        viewModel.refreshData()
    }
}
