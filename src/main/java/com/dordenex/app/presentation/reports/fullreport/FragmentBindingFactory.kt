/*
 * Wraps FragmentFullReportBinding.bind as a function object, turning the inflated full-report view
 * into its binding.
 */
package com.dordenex.app.presentation.reports.fullreport

import android.view.View
import databinding.FragmentFullReportBinding

internal object FragmentBindingFactory : (View) -> FragmentFullReportBinding {
    override fun invoke(view: View): FragmentFullReportBinding = FragmentFullReportBinding.bind(view)
}
