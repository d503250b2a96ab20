/*
 * Writes an entry's merchant into a table cell; the cast means the cell passed in must be a
 * TextView, or invoke throws ClassCastException.
 */
package com.dordenex.app.view.main.historypayment

import android.view.View
import android.widget.TextView
import com.dordenex.app.net.entities.PaymentStatusEntity

object MerchantCellBinder : (View, PaymentStatusEntity) -> Unit {
    override fun invoke(v: View, f: PaymentStatusEntity) = bindMerchant(v, f)

    private fun bindMerchant(v: View, f: PaymentStatusEntity) {
        (v as TextView).text = f.merchant
    }
}
