/*
 * Turns a fragment's root View into its FragmentSummaryBinding by calling
 * FragmentSummaryBinding.bind on it.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import com.dordenex.core.ui.databinding.FragmentSummaryBinding

internal object SummaryBindingFactory : (View) -> FragmentSummaryBinding {
    override fun invoke(p1: View): FragmentSummaryBinding = FragmentSummaryBinding.bind(p1)
}
