/*
 * Forwards refresh calls to the presenter's onRefresh, as a bindable function.
 */
package com.dordenex.app.presentation.promo

class RefreshAction(private val receiver: PromoCodesPresenter) {
    fun refresh() {
        receiver.onRefresh()
    }
}
