/*
 * Wraps FragmentPromoBinding.bind so callers can write BindingFactory(view) to bind a view.
 */
package com.dordenex.app.presentation.promo

import android.view.View
import ca.FragmentPromoBinding

object BindingFactory {
    operator fun invoke(view: View) = FragmentPromoBinding.bind(view)
}
