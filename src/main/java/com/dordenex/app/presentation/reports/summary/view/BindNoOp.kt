/*
 * Leaves a summary row as it is: invoke forwards both arguments to bindNoOp, whose body is empty.
 */
package com.dordenex.app.presentation.reports.summary.view

import android.view.View
import model.SummaryModel

internal object BindNoOp : (View, SummaryModel) -> Unit {
    fun bindNoOp(
        rowView: View,
        model: SummaryModel
    ) {
    }

    override fun invoke(
        lhs: View,
        rhs: SummaryModel
    ) = bindNoOp(lhs, rhs)
}
