/*
 * Shows a promo code's id, converted with toString, in a TextView cell.
 */
package com.dordenex.app.presentation.promo

import android.view.View
import android.widget.TextView
import j7.PromoCodeModel

object IdColumnBinder {
    fun bindId(view: View, promoCode: PromoCodeModel) {
        (view as TextView).text = promoCode.id.toString()
    }
}
