package com.dordenex.app.presentation.reports.fullreport

import android.widget.AdapterView
import ca.FragmentFullReportBinding
import com.dordenex.app.common.ReportPeriod
import k2.SpinnerItem
import kotlin.collections.getOrNull
import o9.ReportPeriodOptions

class FullReportFragment {
    // Reacts to a period spinner selection and reloads the report for the selected spinner item
    class PeriodSelector(
        private val binding: FragmentFullReportBinding,
        private val fragment: FullReportFragment
    ) : (AdapterView<*>?, android.view.View?, Int, Long) -> Unit {
        override fun invoke(
            adapterView: AdapterView<*>?,
            view: android.view.View?,
            position: Int,
            id: Long
        ) {
            // The partner comes from binding.spinner, not the clicked view. This cast throws if
            // that item is null or not a SpinnerItem, even before the position check.
            val selectedPartner = binding.spinner.selectedItem as SpinnerItem
            // A position outside ReportPeriodOptions.all() returns without reloading, so an
            // unmatched spinner row is ignored.
            val period: ReportPeriod = ReportPeriodOptions.all().getOrNull(position) ?: return
            fragment.viewModel.selectPeriod(period, selectedPartner.getValue())
        }
    }

}
