/*
 * Cell binder that leaves the view untouched; the fragment falls back to it for any column id it
 * has no binder for.
 */
package com.dordenex.app.view.main.historypayment

import android.view.View
import com.dordenex.app.net.entities.PaymentStatusEntity

object EmptyCellBinder : (View, PaymentStatusEntity) -> Unit {
    override fun invoke(v: View, f: PaymentStatusEntity) = bindNothing(v, f)

    @Suppress("UNUSED_PARAMETER")
    private fun bindNothing(v: View, f: PaymentStatusEntity) {
    }
}
