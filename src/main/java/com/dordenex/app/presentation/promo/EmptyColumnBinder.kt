/*
 * A cell binder that leaves the view untouched for any promo code.
 */
package com.dordenex.app.presentation.promo

import android.view.View
import j7.PromoCodeModel

object EmptyColumnBinder {
    fun bindNothing(view: View, promoCode: PromoCodeModel) {
    }
}
