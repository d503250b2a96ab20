/*
 * Writes a sub-partner's balance into a table cell as text formatted by AmountFormatter; the cell
 * view must be a TextView.
 */
package com.dordenex.app.presentation.reports.subpartners.view

import android.view.View
import android.widget.TextView
import formatting.AmountFormatter
import model.SubPartnerModel

object BalanceBinder : (View, SubPartnerModel) -> Unit {

    override fun invoke(view: View, item: SubPartnerModel) {
        (view as TextView).text = AmountFormatter.format(item.balance)
    }
}
