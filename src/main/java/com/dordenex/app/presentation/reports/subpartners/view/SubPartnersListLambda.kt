/*
 * Rebuilds the sub-partner table from a list of report columns paired with flags. The fragment
 * builds columns from that list, the table binds them, and each bound column becomes a
 * GenericAdapter.ColumnItem sharing the same binder and comparator selectors. The resulting
 * adapter is set on the table and stored on the fragment.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import adapter.GenericAdapter
import android.view.View
import model.SubPartnerModel
import report.ReportColumn

class SubPartnersListLambda(
    private val fragment: SubPartnersFragment,
    private val valueBinderSelector: (Int) -> (View, SubPartnerModel) -> Unit,
    private val comparatorSelector: (Int) -> (SubPartnerModel, SubPartnerModel) -> Int
) : (List<Pair<ReportColumn, Boolean>>) -> Unit {

    override fun invoke(subPartners: List<Pair<ReportColumn, Boolean>>) {
        applySubPartners(subPartners)
    }

    private fun applySubPartners(subPartners: List<Pair<ReportColumn, Boolean>>) {
        val columns =
            fragment.getBindingOf().table
                .bindColumns(fragment.buildColumnsOf(subPartners))
                .map {
                    GenericAdapter.ColumnItem(
                        column = it,
                        valueBinderSelector = valueBinderSelector,
                        comparatorSelector = comparatorSelector
                    )
                }

        // The new adapter takes over the state of the current one
        val columnAdapter =
            GenericAdapter(
                columns,
                onAction = SubPartnersFragmentActionLambda(
                    fragment
                )
            )
                .also {
                    // Must run before setReportAdapter below, because getReportAdapterOf still
                    // returns the previous adapter here; after that call it would return this new
                    // one.
                    it.scrollState = fragment.getReportAdapterOf().scrollState
                    it.selectionState = fragment.getReportAdapterOf().selectionState
                }

        fragment.getBindingOf().table.setAdapter(
            columnAdapter
        )

        fragment.setReportAdapter(columnAdapter)
    }
}
