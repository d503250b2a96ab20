/*
 * A no-argument callable that forwards each call to the fragment's viewModel.onAction().
 */
package com.dordenex.app.presentation.reports.subpartners.view

internal class SubPartnersFragmentActionLambda(private val fragment: SubPartnersFragment): () -> Unit {
    override fun invoke() {
        fragment.viewModel.onAction()
    }
}
