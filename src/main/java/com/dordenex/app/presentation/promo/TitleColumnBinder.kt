/*
 * Shows a promo code's title in a cell that must be a TextView.
 */
package com.dordenex.app.presentation.promo

import android.view.View
import android.widget.TextView
import j7.PromoCodeModel

object TitleColumnBinder {
    fun bindTitle(view: View, promoCode: PromoCodeModel) {
        (view as TextView).text = promoCode.title
    }
}
